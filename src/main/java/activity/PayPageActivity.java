/*
 * Pays for one order named by the intent extras "ordersn" and "amount", letting the user pick one
 * of three rows that set pay_type to 1, 2 or 3. On start it posts the order number to the
 * pay-detail endpoint and fills a price breakdown, which a tap on tv_mingxi shows or hides. The
 * confirm button posts the order to the pay endpoint. A pay_type 1 answer is checked directly. A
 * type 2 answer is handed as order info to the Alipay PayTask on a worker thread, and its result
 * comes back through mHandler. A type 3 answer is parsed into WeChat pay parameters, and its
 * outcome arrives as a local broadcast. Every successful path ends in changepage.
 */
package activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.WXBean;
import bean.pay_detailbean;
import bean.registbean;

import com.alipay.sdk.app.PayTask;
import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import config.ApiSerice;

import dialog.CustomToast;

import java.util.HashMap;
import java.util.Map;

import utils.AliPayResult;
import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

import wxapi.WXPayUtils;

public class PayPageActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatTextView et_money;
    private AppCompatButton btn_confirm;
    private LinearLayout ll_ali_pay;
    private LinearLayout ll_wx_pay;
    private LinearLayout ll_money_pay;
    private ImageView cv_wx_pay;
    private ImageView cv_ali_pay;
    private ImageView cv_yuer_pay;
    private TextView tv_mingxi;
    private TextView shengyu_money;

    private LinearLayout ll_show_coontext;

    private TextView gongzi;
    private TextView tv_baoxian;//保险
    private TextView tv_yinfu;

    private AppCompatButton btn_confirm1;

    /**
     * 支付宝用
     */
    public static final int SDK_PAY_FLAG = 1;

    boolean flag = true;
    /**
     * Both come from the launching intent: ordersn keys both server requests, and amount is only
     * displayed in shengyu_money.
     */
    private String ordersn;
    private String amount;

    /**
     * Selected pay_type: 1 for the ll_money_pay row (the default), 2 for ll_ali_pay, 3 for
     * ll_wx_pay; onClick keeps it in step with which radio image is red.
     */
    private int flagtag = 1;
    /**
     * True while the breakdown panel is hidden; each tap on tv_mingxi flips it together with the
     * panel's visibility and the link text.
     */
    private boolean flagminx = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("支付");
        Intent intent = getIntent();

        // The detail request needs ordersn, so it is sent only after the extras are read; its
        // answer is handled later, after initViewId below has found the views that showmingxi
        // writes to.
        try {
            ordersn = intent.getStringExtra("ordersn");
            amount = intent.getStringExtra("amount");
            getpaydetail();
        } catch (Exception e) {
            e.printStackTrace();
        }

        initViewId();

        // The receiver stays registered until onDestroy, so a WeChat result can close this screen
        // even while another activity is in front.
        IntentFilter filter = new IntentFilter("jason.broadcast.paymoenyactivity");
        // Only this app's WXPayEntryActivity sends it, through the app-local broadcast manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);

    }

    private void initViewId() {
        et_money = (AppCompatTextView) findViewById(R.id.et_money);
        btn_confirm = (AppCompatButton) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        ll_ali_pay = (LinearLayout) findViewById(R.id.ll_ali_pay);
        ll_wx_pay = (LinearLayout) findViewById(R.id.ll_wx_pay);
        ll_money_pay = (LinearLayout) findViewById(R.id.ll_money_pay);
        cv_wx_pay = (ImageView) findViewById(R.id.cv_wx_pay);
        cv_ali_pay = (ImageView) findViewById(R.id.cv_ali_pay);
        ll_ali_pay.setOnClickListener(this);
        ll_wx_pay.setOnClickListener(this);
        cv_yuer_pay = (ImageView) findViewById(R.id.cv_yuer_pay);
        tv_mingxi = (TextView) findViewById(R.id.tv_mingxi);
        shengyu_money = (TextView) findViewById(R.id.shengyu_money);
        // Shows the amount extra exactly as it was passed, before any server data arrives.
        shengyu_money.setText(amount);
        ll_show_coontext = (LinearLayout) findViewById(R.id.ll_show_coontext);
        gongzi = (TextView) findViewById(R.id.gongzi);
        tv_baoxian = (TextView) findViewById(R.id.tv_baoxian);
        tv_yinfu = (TextView) findViewById(R.id.tv_yinfu);

        btn_confirm1 = (AppCompatButton) findViewById(R.id.btn_confirm);


        tv_mingxi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (flagminx) {
                    flagminx = false;
                    tv_mingxi.setText("隐藏明细");
                    ll_show_coontext.setVisibility(View.VISIBLE);

                } else {
                    flagminx = true;
                    tv_mingxi.setText("查看明细");
                    ll_show_coontext.setVisibility(View.GONE);
                }
            }
        });

        ll_money_pay.setOnClickListener(this);

    }

    @Override
    public int setContentView() {
        return R.layout.paypageactivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // A missing order number, or "0", stops here with a toast, so pay() never posts an
                // empty or zero ordersn.
                if (TextUtils.isEmpty(ordersn) || ordersn.equals("0")) {
                    showToast("余额不够请重新选择支付方式");
                } else {
                    pay();
                }
                break;
            // ll_money_pay, ll_ali_pay and ll_wx_pay act as one radio group: each sets flagtag,
            // paints its own image riod_red and paints the other two riod_grid.
            case R.id.ll_ali_pay:
                flagtag = 2;
                cv_ali_pay.setImageResource(R.mipmap.riod_red);
                cv_wx_pay.setImageResource(R.mipmap.riod_grid);
                cv_yuer_pay.setImageResource(R.mipmap.riod_grid);
                break;
            case R.id.ll_money_pay:
                flagtag = 1;
                cv_yuer_pay.setImageResource(R.mipmap.riod_red);
                cv_ali_pay.setImageResource(R.mipmap.riod_grid);
                cv_wx_pay.setImageResource(R.mipmap.riod_grid);
                break;
            case R.id.ll_wx_pay:
                flagtag = 3;
                cv_wx_pay.setImageResource(R.mipmap.riod_red);
                cv_ali_pay.setImageResource(R.mipmap.riod_grid);
                cv_yuer_pay.setImageResource(R.mipmap.riod_grid);
                break;
        }

    }

    public void pay() {
        // pay_type is taken from flagtag at tap time; for example, after tapping ll_ali_pay the
        // server receives "2" and the answer goes to payali.
        final String token = SharePrefUtil.getString(this, "parttoken", "");
        // The answer is handled by the way it was paid, even if another row is tapped meanwhile.
        final int payType = flagtag;
        Map<String, String> values = new HashMap<String, String>();
        values.put("ordersn", ordersn);
        values.put("pay_type", String.valueOf(flagtag));
        values.put("token", token);
        values.put("timestamp", ParamsUtils.getTimetamp2());
        // The four values, including one timestamp, go through HttpUtil.getParams to make the
        // sign; the same timestamp is read back below so that the posted fields match what was
        // signed.
        String param_values = HttpUtil.getParams(values);

        OkGo.<String>post(ApiSerice.ORDER_PAY)
                .params("ordersn", ordersn)
                .params("pay_type", String.valueOf(flagtag))
                .params("token", token)
                .params("timestamp", values.get("timestamp"))
                .params("sign", param_values)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            final String src = response.body();
                            // For balance payment the server answer is the final result: code
                            // "200" means the order is paid and the screen moves on, and anything
                            // else shows the server's msg.
                            if (payType == 1) {
                                registbean info = GsonTools.changeGsonToBean(src, registbean.class);
                                if (info.getCode().equals("200")) {
                                    changepage();
                                } else {
                                    showToast(info.getMsg());
                                }
                            } else if (payType == 2) {
                                // The whole response body is passed unchanged as the Alipay order
                                // info string.
                                payali(src);
                            } else if (payType == 3) {
                                paywx(src);
                            }
                        } catch (Exception e) {
                            // A body that fails to parse is only logged, and the screen stays as
                            // it is.
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void payali(String appid) {
        final String orderInfo = appid;   // 订单信息
        // payV2 waits until the Alipay flow ends, so it runs on a new thread, and its result map
        // travels back to the main thread as msg.obj through mHandler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayPageActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    public void paywx(final String src) {

        IWXAPI wxApi = WXAPIFactory.createWXAPI(PayPageActivity.this, null); //初始化微信api
        wxApi.registerApp("YOUR_WX_APP_ID"); //注册appid

        // Without the WeChat app installed, only a toast is shown and nothing is sent to WeChat.
        boolean bIsWXAppInstalledAndSupported = wxApi.isWXAppInstalled();

        if (bIsWXAppInstalledAndSupported == false) {
            CustomToast toast = new CustomToast();
            CustomToast.showToast(PayPageActivity.this, "请您先安装微信");
        } else {
            // The response body is read as a WXBean, and its seven fields, sign included, are
            // copied as they are, so no signature is computed on the device; the payment outcome
            // returns later through broadcastReceiver.
            WXBean wxBean = GsonTools.changeGsonToBean(src, WXBean.class);
            WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
            WXPayUtils build = builder.setAppId(wxBean.getAppid())
                    .setPartnerId(wxBean.getPartnerid())
                    .setPrepayId(wxBean.getPrepayid())
                    .setPackageValue(wxBean.getPackageX())
                    .setNonceStr(wxBean.getNoncestr())
                    .setTimeStamp(wxBean.getTimestamp())
                    .setSign(wxBean.getSign())
                    .build();

            build.toWXPayNotSign(PayPageActivity.this);
        }

    }


    /**
     * Posts ordersn, token and timestamp with their sign to the pay-detail endpoint; on code "200"
     * the data fills the breakdown, and otherwise the msg is shown and Codejudge gets the code
     * together with this activity.
     */
    public void getpaydetail() {
        final String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> values = new HashMap<String, String>();
        values.put("ordersn", ordersn);
        values.put("token", token);
        values.put("timestamp", ParamsUtils.getTimetamp2());
        String param_values = HttpUtil.getParams(values);

        OkGo.<String>post(ApiSerice.PAY_DETAIL)
                .params("ordersn", ordersn)
                .params("token", token)
                .params("timestamp", values.get("timestamp"))
                .params("sign", param_values)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {


                            final String src = response.body();
                            pay_detailbean info = GsonTools.changeGsonToBean(src, pay_detailbean.class);
                            if (info.getCode().equals("200")) {
                                showmingxi(info.getData());
                            } else {
                                showToast(info.getMsg());
                                Codejudge codejudge = Codejudge.getInstance();
                                codejudge.codenumber(info.getCode(), PayPageActivity.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Fills the breakdown and the payable total. et_money shows real price plus safe fee added as
     * doubles: a real price of 100 and a safe fee of 5 give 105.0, printed as "105.0". A value
     * that Double.valueOf cannot parse throws after the three breakdown views are already set, and
     * the try in getpaydetail's callback catches it.
     */
    private void showmingxi(pay_detailbean.DataBean data) {
        gongzi.setText("" + data.getReal_price());
        tv_baoxian.setText("" + data.getSafe_fee());
        tv_yinfu.setText(data.getTotal_price());

        Double integer = Double.valueOf(data.getReal_price());
        Double Safe_fee = Double.valueOf(data.getSafe_fee());
        Double safe_fee_redff = integer + Safe_fee;
        String s = data.getReal_price() + data.getSafe_fee();

        et_money.setText("" + safe_fee_redff);


    }


    /**
     * Ends every successful payment path: opens HomeActivity with identitytype "recruit", shows a
     * confirmation toast and closes this screen.
     */
    public void changepage() {
        startActivity(new Intent(PayPageActivity.this, HomeActivity.class).putExtra("identitytype", "recruit"));
        CustomToast toast = new CustomToast();
        CustomToast.showToast(PayPageActivity.this, "招聘信息发布成功");
        finish();

    }

    /**
     * Created with the no-argument Handler constructor while the activity is being built, so it
     * handles messages on the main thread, where the toasts and changepage must run.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            @SuppressWarnings("unchecked")
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            // AliPayResult wraps the map that payV2 returned. Only status "9000" leads on to
            // changepage; each other listed status shows its own toast, and any unlisted status
            // falls to the generic failure toast.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                case "9000":
                    changepage();
                    break;
                case "8000":
                    Toast.makeText(PayPageActivity.this, "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                case "4000":
                    Toast.makeText(PayPageActivity.this, "订单支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case "5000":
                    Toast.makeText(PayPageActivity.this, "重复请求", Toast.LENGTH_SHORT).show();
                    break;
                case "6001":
                    Toast.makeText(PayPageActivity.this, "已取消支付", Toast.LENGTH_SHORT).show();
                    break;
                case "6002":
                    Toast.makeText(PayPageActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
                    break;
                case "6004":
                    Toast.makeText(PayPageActivity.this, "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(PayPageActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };


    /**
     * Runs on the main thread when the action registered in initView arrives, checks the action
     * again, and leaves the screen through changepage.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context content, Intent intent) {
            if (intent.getAction().equals("jason.broadcast.paymoenyactivity")) {
                changepage();
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in initView; without it the local
        // broadcast manager would keep a reference to this destroyed activity and could still call
        // changepage on it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
}
