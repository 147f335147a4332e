/*
 * Runs a top-up screen that pays by Alipay or WeChat only, posting type "amount" to
 * ApiSerice.Chongzhe, where Recharge posts "credit". initView registers a local receiver and wires
 * two method rows and the confirm button; a row tap stores 2 or 3 in flagtag and swaps the two
 * radio images. RechargeMoney posts money, pay_type and a sign, and the answer goes either to the
 * Alipay SDK on a worker thread, whose result returns through mHandler, or to WeChat through
 * WXPayUtils. The screen closes on Alipay status 9000 or when the local broadcast arrives.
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
import android.widget.Toast;

import base.BaseActivity;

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
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

import wxapi.WXPayUtils;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatEditText et_money;
    private AppCompatButton btn_confirm;
    boolean flag = true;
    // 2支付宝，3微信
    private int flagtag = 2;
    private LinearLayout ll_ali_pay, ll_wx_pay;
    private ImageView cv_wx_pay, cv_ali_pay;
    private IWXAPI iwxapi;
    /**
     * Set as what on the message that carries the Alipay result map to mHandler.
     */
    public static final int SDK_PAY_FLAG = 1;
    private String pay_type = "1";

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("充值");
        // 接收通知更新
        IntentFilter filter = new IntentFilter("jason.broadcast.paymoenyactivity");
        // The receiver below shows a toast and then closes this screen whenever this action
        // arrives.
        // Only this app's WXPayEntryActivity sends it, through the app-local broadcast manager.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, filter);
        et_money = (AppCompatEditText) findViewById(R.id.et_money);
        btn_confirm = (AppCompatButton) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        ll_ali_pay = (LinearLayout) findViewById(R.id.ll_ali_pay);
        ll_wx_pay = (LinearLayout) findViewById(R.id.ll_wx_pay);
        cv_wx_pay = (ImageView) findViewById(R.id.cv_wx_pay);
        cv_ali_pay = (ImageView) findViewById(R.id.cv_ali_pay);
        ll_ali_pay.setOnClickListener(this);
        ll_wx_pay.setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_recharge;
    }

    @Override
    public void onClick(View v) {
        // The rows only change flagtag and the two images; nothing is sent until btn_confirm is
        // tapped.
        switch (v.getId()) {
            case R.id.btn_confirm:
                //充值
                RechargeMoney();
                break;
            case R.id.ll_ali_pay:
                // Exactly one of the two images shows riod_red, marking the chosen row.
                flagtag = 2;
                //支付宝
                cv_ali_pay.setImageResource(R.mipmap.riod_red);
                cv_wx_pay.setImageResource(R.mipmap.riod_grid);
                break;
            case R.id.ll_wx_pay:
                //微信支付
                flagtag = 3;
                cv_wx_pay.setImageResource(R.mipmap.riod_red);
                cv_ali_pay.setImageResource(R.mipmap.riod_grid);
                break;
            default:
                break;
        }
    }

    private void RechargeMoney() {
        // Read at click time, so the token saved most recently is the one sent.
        String TOKEN = SharePrefUtil.getString(this, "parttoken", "");
        // The answer is handled by the way it was paid, even if another row is tapped meanwhile.
        final int payType = flagtag;
        String et_money_trim = et_money.getText().toString().trim();
        // Only emptiness after trimming is checked; for example "  " is stopped, while any other
        // text is sent as typed.
        if (TextUtils.isEmpty(et_money_trim)) {
            showToast("金额不能为空");
            return;
        } else {
            //充值
            final Map<String, String> paramValues = new HashMap<>();
            paramValues.put("money", et_money_trim);
            paramValues.put("pay_type", "" + flagtag);
            // The same endpoint as Recharge, but with type "amount" rather than "credit".
            paramValues.put("type", "amount");
            paramValues.put("token", TOKEN);
            paramValues.put("timestamp", ParamsUtils.getTimetamp2());

            // Computed from the same five values that are posted below; the result is sent as
            // sign.
            final String params = HttpUtil.getParams(paramValues);

            // The timestamp is read back from paramValues so the posted value matches the one that
            // went into the sign.
            OkGo.<String>post(ApiSerice.Chongzhe).params("money", et_money_trim).
                    params("pay_type", "" + flagtag).
                    params("type", "amount").
                    params("token", TOKEN).
                    params("timestamp", paramValues.get("timestamp")).
                    params("sign", params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            // There is no balance branch here; the body goes straight to the
                            // chosen SDK, and any exception, such as a body that doesn't parse, is
                            // only printed.
                            try {
                                String body = response.body();
                                if (payType == 2) {
                                    payali(body);
                                } else if (payType == 3) {
                                    paywx(body);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    /**
     * Checks that the WeChat app is installed first; if it is not, a toast is shown and the body
     * is never parsed. Otherwise all seven WXBean fields, including the server's sign, are passed
     * to toWXPayNotSign.
     */
    public void paywx(String body) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        boolean bIsWXAppInstalledAndSupported = wxApi.isWXAppInstalled();
        if (!bIsWXAppInstalledAndSupported) {
            new CustomToast();
            CustomToast.showToast(RechargeActivity.this, "请您先安装微信");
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
            wxPayUtils.toWXPayNotSign(RechargeActivity.this);
        }
    }


    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread, and the result is
     * posted back to mHandler instead of touching the UI from that thread.
     */
    public void payali(String body) {
        final String orderInfo = body;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(RechargeActivity.this);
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
     * Built during activity construction on the main thread, so handleMessage runs on the main
     * looper, where toasts and finish are allowed.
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
                // Only 9000 closes the screen; the other known statuses and the default each only
                // show a toast, with 8000 and 6004 sharing the in-progress text.
                case "9000":
                    Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                case "8000":
                    Toast.makeText(RechargeActivity.this, "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                case "4000":
                    Toast.makeText(RechargeActivity.this, "订单支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case "5000":
                    Toast.makeText(RechargeActivity.this, "重复请求", Toast.LENGTH_SHORT).show();
                    break;
                case "6001":
                    Toast.makeText(RechargeActivity.this, "已取消支付", Toast.LENGTH_SHORT).show();
                    break;
                case "6002":
                    Toast.makeText(RechargeActivity.this, "网络连接出错", Toast.LENGTH_SHORT).show();
                    break;
                case "6004":
                    Toast.makeText(RechargeActivity.this, "正在处理中", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    // 其他值判断为支付失败
                    Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    // 定义接受广播的.
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike the receiver in Recharge, this one shows a success toast before closing.
            String action = intent.getAction();
            // 说明是我们要的发过来的广播
            if (action.equals("jason.broadcast.paymoenyactivity")) {
                new CustomToast();
                // WXPayEntryActivity sends it only for a paid WeChat answer.
                CustomToast.showToast(RechargeActivity.this, "支付成功");
                finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initView; the anonymous receiver holds this activity, so
        // it must be removed before the activity goes away.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

}
