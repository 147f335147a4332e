/*
 * Runs a top-up screen that pays from the account balance, Alipay or WeChat, posting type "credit"
 * to ApiSerice.Chongzhe. initView reads identitytype from the launching intent, registers a local
 * receiver that closes the screen, and calls initUserinfo. initUserinfo picks its endpoint by
 * identitytype and shows the returned user amount in tv_amount. Tapping a method row stores its
 * code in flagtag and swaps the three radio images, and the confirm button posts money, that code
 * and a sign. The answer then closes the screen (balance, code "200"), or goes to the Alipay SDK
 * on a worker thread whose result returns through mHandler, or goes to WeChat through WXPayUtils.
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
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import base.BaseActivity;

import bean.Personalbean;
import bean.WXBean;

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

public class Recharge extends BaseActivity implements View.OnClickListener {
    private AppCompatEditText et_money;
    private AppCompatButton btn_confirm;
    boolean flag = true;
    // 1余额，2支付宝，3微信
    private int flagtag = 1;
    private LinearLayout ll_ali_pay, ll_wx_pay, ll_money_pay;
    private ImageView cv_wx_pay, cv_ali_pay, cv_yuer_pay;
    private IWXAPI iwxapi;
    /**
     * Set as what on the message that carries the Alipay result map to mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    private String token;
    /**
     * Holds the last profile answer parsed in initUserinfo.
     */
    private Personalbean jobType;
    private TextView tv_amount;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Read before initUserinfo below, which signs and posts this token.
        token = SharePrefUtil.getString(this, "parttoken", "");
        setBack();
        setTitle("充值");
        Intent intent = getIntent();
        if (intent != null) {
            intent.getStringExtra("detailtype");
            // identitytype must be read here, before initUserinfo runs, because it picks that
            // request's endpoint.
            identitytype = intent.getStringExtra("identitytype");
            amount = intent.getStringExtra("amount");

        }
        // 接收通知更新
        IntentFilter filter = new IntentFilter("jason.broadcast.paymoenyactivity");
        // Any broadcast with this action closes the screen, whichever payment path is active.
        // Only this app's WXPayEntryActivity sends it, through the app-local broadcast manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
        // Only starts the request; tv_amount, looked up below, is written by showdata once the
        // answer is back.
        initUserinfo();
        et_money = (AppCompatEditText) findViewById(R.id.et_money);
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
        ll_money_pay.setOnClickListener(this);
        tv_amount = (TextView) findViewById(R.id.tv_amount);

    }

    @Override
    public int setContentView() {
        return R.layout.activity_recharge_part_cord;
    }

    @Override
    public void onClick(View v) {
        // The rows only change flagtag and the images; nothing is sent until btn_confirm is
        // tapped.
        switch (v.getId()) {
            case R.id.btn_confirm:
                //充值
                RechargeMoney();
                break;
            case R.id.ll_ali_pay:
                //支付宝
                flagtag = 2;
                // Exactly one of the three images shows riod_red at a time, marking the chosen
                // row.
                cv_ali_pay.setImageResource(R.mipmap.riod_red);
                cv_wx_pay.setImageResource(R.mipmap.riod_grid);
                cv_yuer_pay.setImageResource(R.mipmap.riod_grid);

                break;
            case R.id.ll_money_pay:
                //余额支付
                flagtag = 1;
                cv_yuer_pay.setImageResource(R.mipmap.riod_red);
                cv_ali_pay.setImageResource(R.mipmap.riod_grid);
                cv_wx_pay.setImageResource(R.mipmap.riod_grid);
                break;
            case R.id.ll_wx_pay:
                //微信支付
                flagtag = 3;
                cv_wx_pay.setImageResource(R.mipmap.riod_red);
                cv_ali_pay.setImageResource(R.mipmap.riod_grid);
                cv_yuer_pay.setImageResource(R.mipmap.riod_grid);
                break;
            default:
                break;
        }
    }

    private void RechargeMoney() {
        // Read again at click time instead of reusing the token field, so a token saved since the
        // screen opened is used.
        String TOKEN = SharePrefUtil.getString(this, "parttoken", "");
        // The answer is handled by the way it was paid, even if another row is tapped meanwhile.
        final int payType = flagtag;
        String et_money_trim = et_money.getText().toString().trim();
        // Only emptiness after trimming is checked: "  " becomes "" and is stopped, while any
        // other text is sent as typed, minus outer spaces.
        if (TextUtils.isEmpty(et_money_trim)) {
            showToast("金额不能为空");
            return;
        } else {
            //充值
            final Map<String, String> paramValues = new HashMap<>();
            // The same five values go into the map and into the post; the map only feeds
            // HttpUtil.getParams, whose result is posted as sign.
            paramValues.put("money", et_money_trim);
            paramValues.put("pay_type", "" + flagtag);
            paramValues.put("type", "credit");
            paramValues.put("token", TOKEN);
            paramValues.put("timestamp", ParamsUtils.getTimetamp2());

            final String params = HttpUtil.getParams(paramValues);

            // The timestamp is taken back from paramValues rather than calling getTimetamp2 again,
            // so the posted value is the one that went into the sign.
            OkGo.<String>post(ApiSerice.Chongzhe).params("money", et_money_trim).
                    params("pay_type", "" + flagtag).
                    params("type", "credit").
                    params("token", TOKEN).
                    params("timestamp", paramValues.get("timestamp")).
                    params("sign", params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            final String body = response.body();
                            try {
                                // Balance payment: the body is a Personalbean; code "200" closes
                                // the screen, any other code shows msg and hands the code to
                                // Codejudge.
                                if (payType == 1) {
                                    Personalbean personalbean = GsonTools.changeGsonToBean(body, Personalbean.class);
                                    if (
                                            personalbean.getCode().equals("200")) {
                                        finish();
                                    } else {
                                        showToast(personalbean.getMsg());
                                        Codejudge.getInstance().codenumber(personalbean.getCode(), Recharge.this);
                                    }
                                }
                                // Alipay takes the whole body as its order string; WeChat parses
                                // it as a WXBean.
                                if (payType == 2) {
                                    payali(body);
                                } else if (payType == 3) {
                                    paywx(body);
                                }
                            } catch (Exception e) {
                                // Anything thrown while handling, such as a body that doesn't
                                // parse, is printed here and the screen stays open.
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Builds a request from only the app id, partner id, prepay id and package of the answer and
     * hands it to toWXPayAndSign; paywx instead copies the nonce, timestamp and sign from the
     * answer and calls toWXPayNotSign.
     */
    private void toWXPay(String body) {
        WXBean wxBean = GsonTools.changeGsonToBean(body, WXBean.class);
        WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
        builder.setAppId(wxBean.getAppid())
                .setPartnerId(wxBean.getPartnerid())
                .setPrepayId(wxBean.getPrepayid())
                .setPackageValue(wxBean.getPackageX())

                .build().toWXPayAndSign(this, wxBean.getAppid(), "'");
    }

    /**
     * Checks that the WeChat app is installed before parsing the body; if it is missing, a toast
     * is shown and nothing is parsed or sent. Otherwise all seven fields, including the sign from
     * the server, are copied into WXPayUtils and passed to toWXPayNotSign.
     */
    public void paywx(String body) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        boolean bIsWXAppInstalledAndSupported = wxApi.isWXAppInstalled();
        if (!bIsWXAppInstalledAndSupported) {
            new CustomToast();
            CustomToast.showToast(Recharge.this, "请您先安装微信");
            return;

        } else {
            WXBean wxBean = GsonTools.changeGsonToBean(body, WXBean.class);
            WXPayUtils.WXPayBuilder builder = new WXPayUtils.WXPayBuilder();
            WXPayUtils wxPayUtils = builder.setAppId(wxBean.getAppid())
                    .setPartnerId(wxBean.getPartnerid())
                    .setPrepayId(wxBean.getPrepayid())
                    .setPackageValue(wxBean.getPackageX())
                    .setNonceStr(wxBean.getNoncestr())
                    .setTimeStamp(wxBean.getTimestamp())
                    .setSign(wxBean.getSign())
                    .build();
            wxPayUtils.toWXPayNotSign(Recharge.this);
        }
    }


    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map
     * comes back through mHandler, because toasts and finish belong on the main thread.
     */
    public void payali(String body) {
        final String orderInfo = body;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(Recharge.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付接口
        Thread payThread = new Thread(payRunnable);
        payThread.start();


    }

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so it is bound to the main looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages reach mHandler only from payali, so obj is its result map.
            AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
            /**
             对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            switch (resultStatus) {
                // Only 9000 closes the screen; every other status only shows a toast. 8000 and
                // 6004 share the same in-progress text, and unknown statuses fall to default.
                case "9000":
                    Toast.makeText(Recharge.this, "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case "8000":
                    Toast.makeText(Recharge.this, "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                case "4000":
                    Toast.makeText(Recharge.this, "订单支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case "5000":
                    Toast.makeText(Recharge.this, "重复请求", Toast.LENGTH_SHORT).show();
                    break;
                case "6001":
                    Toast.makeText(Recharge.this, "已取消支付", Toast.LENGTH_SHORT).show();
                    break;
                case "6002":
                    Toast.makeText(Recharge.this, "网络连接出错", Toast.LENGTH_SHORT).show();
                    break;
                case "6004":
                    Toast.makeText(Recharge.this, "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // 其他值判断为支付失败
                    Toast.makeText(Recharge.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Read from the "amount" extra in initView.
     */
    private String amount;
    /**
     * Read from the intent in initView; initUserinfo uses it to choose the profile endpoint.
     */
    private String identitytype;

    // 定义接受广播的.
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so the check below passes for every broadcast
            // delivered here.
            String action = intent.getAction();
            // 说明是我们要的发过来的广播
            if (action.equals("jason.broadcast.paymoenyactivity")) {
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView; the anonymous receiver holds this activity, so
        // leaving it registered would keep both alive after destroy.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }


    private void showdata(Personalbean.DataBean.UserBean user) {
        // Shows the user's amount exactly as returned, with no formatting.
        tv_amount.setText(user.getAmount());
    }

    /**
     * Signs the token and a fresh timestamp the same way as RechargeMoney, then posts them to the
     * profile endpoint for this identity.
     */
    private void initUserinfo() {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        paramValues.put("timestamp", ParamsUtils.getTimetamp2());
        String sign = HttpUtil.getParams(paramValues);
        String value = "";
        // Null is checked before equals because the extra may be absent; only "foundjob" and
        // "recruit" choose an endpoint.
        if (identitytype != null && identitytype.equals("foundjob")) {
            value = ApiSerice.EMPLOY_PERSONAL;
        } else if (identitytype != null && identitytype.equals("recruit")) {
            value = ApiSerice.RECRUIT_PERSONAL;
        }
        OkGo.<String>post(value).params("token", token).params("timestamp", paramValues.get("timestamp")).params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        jobType = GsonTools.changeGsonToBean(body, Personalbean.class);
                        // On "200" the user inside data fills tv_amount if present; any other code
                        // shows msg and goes to Codejudge.
                        if (jobType.getCode().equals("200")) {
                            Personalbean.DataBean.UserBean orderinfo = jobType.getData().getUser();
                            if (orderinfo != null) {
                                showdata(orderinfo);
                            }

                        } else {
                            showToast(jobType.getMsg());
                            Codejudge.getInstance().codenumber(jobType.getCode(), Recharge.this);
                        }
                    }
                });


    }


}
