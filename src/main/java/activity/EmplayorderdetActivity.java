/*
 * Shows one employer order loaded by its order number, and lets the user sign up for it or cancel
 * a sign-up. initView reads the "ordernumber" extra and starts a signed POST for the detail, and
 * its callback fills the views through initData, which also stores the sign-up record in
 * order_join. A tap on the button reads that record to choose between cancelling and signing up.
 * Signing up first fetches the user's credit and shows it in a dialog, and the create request is
 * posted only on confirm when the stored verification type is neither empty nor "0". The dialog's
 * share action opens a full-screen popup whose rows share an invite link to WeChat, QQ or Sina,
 * and onActivityResult hands results back to the share SDK.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import valtarix.PartTimeApplication;

import base.BaseActivity;

import bean.Orderdetail;
import bean.Personalbean;
import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import config.ApiSerice;

import dialog.TiShiDialog;

import java.util.HashMap;
import java.util.Map;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.UtilsDialog;

/**
 * 企业订单详情
 */

public class EmplayorderdetActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Labels filled by initData from the order detail response; all are looked up in initViewId.
     */
    private AppCompatTextView tv_order_number;
    private AppCompatTextView tv_order_time;
    private AppCompatTextView tv_job;
    private AppCompatTextView tv_gender;
    private AppCompatTextView tv_work_date;
    private AppCompatTextView tv_price;
    private AppCompatTextView tv_work_time;
    private AppCompatTextView tv_dining_time;
    private AppCompatTextView tv_amount;
    private AppCompatTextView tv_pay_method;
    private AppCompatTextView tv_work_address;
    private AppCompatTextView tv_contact;
    private AppCompatTextView tv_contact_number;
    private AppCompatTextView tv_remark;
    /**
     * The single action button: its text, 报名 or 已报名, tracks the sign-up state, and onClick decides
     * what a tap does from order_join.
     */
    private AppCompatButton btn_evaluate;
    private AppCompatTextView atv_work_days;
    /**
     * Read in initView from the "parttoken" preference, empty when absent; used by initUserinfo
     * and Cancelregistration, while GetNetData and SetOrderCreat read the preference again
     * themselves.
     */
    private String token;
    private AppCompatTextView atv_haiyong_time;
    private String ordernumber;
    /**
     * Sign-up record from the latest detail response; it is null until the first response is
     * applied, and onClick ignores taps while it is null.
     */
    private Orderdetail.DataBean.OrderinfoBean.OrderJoinBean order_join;
    private LinearLayout ll_eat_time;
    /**
     * Rebuilt on every showpopwindow call; the listeners inside it dismiss whichever instance this
     * field holds when they are clicked.
     */
    private PopupWindow mPopupWindow;
    /**
     * Created in initView and used only to post and repost the runnable that shows the share
     * popup.
     */
    private Handler mHandler;
    /**
     * Delay in milliseconds between retries of the popup runnable, passed to postDelayed.
     */
    private int detchTime = 5;//界面延迟多长时间显示popupwindow
    /**
     * Application context, used only to obtain the layout inflater for the share popup.
     */
    private Context context = PartTimeApplication.getInstance();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        //        延迟
        mHandler = new Handler();
        Intent intent = getIntent();
        if (intent != null) {

            ordernumber = intent.getStringExtra("ordernumber");
            // The request is started before initViewId runs; OkGo delivers onSuccess on the main
            // thread after initView returns, so the views are assigned by the time initData uses
            // them.
            GetNetData(ordernumber);
        }
        // This copy is read after the detail request has started; GetNetData reads its own token,
        // so it does not depend on this order.
        token = SharePrefUtil.getString(EmplayorderdetActivity.this, "parttoken", "");
        setBack();
        setTitle("订单详情");
        initViewId();
    }


    private void initViewId() {
        tv_order_number = (AppCompatTextView) findViewById(R.id.tv_order_number);
        tv_order_time = (AppCompatTextView) findViewById(R.id.tv_order_time);
        tv_job = (AppCompatTextView) findViewById(R.id.tv_job);
        tv_gender = (AppCompatTextView) findViewById(R.id.tv_gender);
        tv_work_date = (AppCompatTextView) findViewById(R.id.tv_work_date);
        tv_price = (AppCompatTextView) findViewById(R.id.tv_price);
        tv_work_time = (AppCompatTextView) findViewById(R.id.tv_work_time);
        tv_dining_time = (AppCompatTextView) findViewById(R.id.tv_dining_time);
        tv_amount = (AppCompatTextView) findViewById(R.id.tv_amount);
        tv_pay_method = (AppCompatTextView) findViewById(R.id.tv_pay_method);
        tv_work_address = (AppCompatTextView) findViewById(R.id.tv_work_address);
        tv_contact = (AppCompatTextView) findViewById(R.id.tv_contact);
        tv_contact_number = (AppCompatTextView) findViewById(R.id.tv_contact_number);
        tv_remark = (AppCompatTextView) findViewById(R.id.tv_remark);
        btn_evaluate = (AppCompatButton) findViewById(R.id.btn_evaluate);
        btn_evaluate.setOnClickListener(this);
        atv_work_days = (AppCompatTextView) findViewById(R.id.atv_work_days);
        atv_haiyong_time = (AppCompatTextView) findViewById(R.id.atv_haiyong_time);
        ll_eat_time = (LinearLayout) findViewById(R.id.ll_eat_time);
    }

    /**
     * Builds the request twice from the same values: once into a map that HttpUtil.getParams turns
     * into the sign, and once as the posted form fields followed by that sign, so the map holds
     * exactly the posted fields except sign.
     */
    private void GetNetData(String ordernumber) {
        String token = SharePrefUtil.getString(this, "parttoken", "");
        Map<String, String> paramValues = new HashMap<>();
        //订单编号(string) ordersn 必需
        paramValues.put("ordersn", ordernumber);
        //会员标识(string)
        paramValues.put("token", token);
        //请求时间(int) 需要传递的是当前时间戳
        String timestamp = ParamsUtils.getTimetamp2();
        // The timestamp is taken once so the same value goes into the sign and into the posted
        // field.
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.EMPLOY_DETAIL)
                .params("ordersn", ordernumber)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();

                            Orderdetail jobType = GsonTools.changeGsonToBean(body, Orderdetail.class);
                            // The code is compared as the string "200"; any other code shows the
                            // server's message, and a parse failure or null field throws into the
                            // catch below, leaving the views unchanged.
                            if (jobType.getCode().equals("200")) {
                                Orderdetail.DataBean.OrderinfoBean data = jobType.getData().getOrderinfo();
                                // Only a present orderinfo reaches initData; a null one leaves the
                                // screen as it was.
                                if (data != null) {
                                    initData(data);
                                }
                            } else {
                                showToast(jobType.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    @Override
    public int setContentView() {
        return R.layout.activity_order_detail;
    }

    /**
     * Copies the order fields into the labels, turning coded values into text, and keeps the
     * sign-up record for onClick.
     */
    private void initData(Orderdetail.DataBean.OrderinfoBean info) {
        tv_order_number.setText(info.getOrdersn());
        tv_order_time.setText(info.getCreated_at());
        tv_job.setText(info.getJob_name());

        // Mapping of sex codes: 0 means no requirement, 1 male, 2 female; any other value leaves
        // the label empty.
        int sex = info.getSex();
        String sexs = "";
        switch (sex) {
            case 0:
                sexs = "不限";
                break;
            case 1:
                sexs = "男";
                break;
            case 2:
                sexs = "女";
                break;
        }
        tv_gender.setText(sexs);
        tv_price.setText(info.getPrice() + "元/小时");
        tv_work_time.setText(info.getWork_time());
        // Eating time is compared as the exact string "0.0"; that hides its row with INVISIBLE,
        // which keeps the row's space, while a value such as "1.5" shows as "1.5小时" and a zero
        // spelled "0" is shown as "0小时".
        if (info.getEat_time().equals("0.0")) {
            ll_eat_time.setVisibility(View.INVISIBLE);
        } else {
            tv_dining_time.setText(info.getEat_time() + "小时");
        }
        tv_amount.setText(info.getWork_price() + "元");
        // Pay way 0 shows offline (线下); every other value shows online (线上).
        if (info.getPay_way() == 0) {
            tv_pay_method.setText("线下");
        } else {
            tv_pay_method.setText("线上");
        }
        // Date text followed by the day count in brackets, so a days value of 3 appends "(3天)".
        atv_work_days.setText(info.getDatestring() + "(" + info.getDays() + "天)");
        tv_work_address.setText(info.getAddress());
        tv_contact.setText(info.getContact_name());
        tv_remark.setText(info.getRemark());
        //报名情况
        order_join = info.getOrder_join();

        int user_id = order_join.getUser_id();
        // Treated as not yet signed up when no user is attached (user_id 0) or the join was
        // cancelled (status -1). onClick uses the same rule: a tap on 已报名 cancels the sign-up.
        if (user_id == 0 || order_join.getStatus() == -1) {
            btn_evaluate.setText("报名");
        } else {
            btn_evaluate.setText("已报名");
            btn_evaluate.setEnabled(true);
        }
        // The phone value passes through HttpUtil.getshihuaPhone and only that result is
        // displayed.
        String maskedPhone = HttpUtil.getshihuaPhone(info.getPhone());
        tv_contact_number.setText(maskedPhone);
    }

    /**
     * Shows the user's credit text in a TiShiDialog; cancel does nothing, confirm tries to sign
     * up, and the share action opens the share popup.
     */
    private void showDialog(String credit) {
        new TiShiDialog.Builder(this).setContent(credit).setIAlertDialogListener(new TiShiDialog.TiShiDialogListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onConfirm() {
                //                报名
                String verifey_type = SharePrefUtil.getString(EmplayorderdetActivity.this, "verifey_type", "").trim();
                // A trimmed verification type that is empty or "0" opens the user info dialog with
                // "foundjob" instead of posting the sign-up.
                if ("0".equals(verifey_type) || TextUtils.isEmpty(verifey_type)) {
                    UtilsDialog.ShowDialogUserinfo(EmplayorderdetActivity.this, "foundjob");
                } else {
                    SetOrderCreat();
                }
            }

            @Override
            public void Share() {
                showpopwindow();
            }
        }).create().show();
    }

    private void showShare() {

    }

    //    报名
    @Override
    public void onClick(View v) {
        // Only btn_evaluate is handled; a tap while order_join is still null does nothing.
        switch (v.getId()) {
            case R.id.btn_evaluate:
                if (order_join != null) {
                    int user_id = order_join.getUser_id();
                    if (user_id == 0 || order_join.getStatus() == -1) {
//                        报名
                        initUserinfo();
                    } else {


                        // The join record's id, not the order number, is sent; Cancelregistration
                        // posts it as join_id even though its parameter is named ordersn.
                        Cancelregistration(order_join.getId() + "");
                    }
                }
                break;
        }
    }

    /**
     * Posts the token and timestamp with their sign to fetch the user's profile; on code "200"
     * with a user present, the credit is passed to showDialog, so the sign-up dialog only appears
     * after this round trip.
     */
    private void initUserinfo() {

        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.EMPLOY_PERSONAL)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    // Holds the user object from the last successful response of this callback
                    // instance.
                    private bean.Personalbean.DataBean.UserBean orderinfo;

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();

                            bean.Personalbean jobType = GsonTools.changeGsonToBean(body, bean.Personalbean.class);
                            if (jobType.getCode().equals("200")) {
                                orderinfo = jobType.getData().getUser();
                                if (orderinfo != null) {
                                    String credit = orderinfo.getCredit();
                                    showDialog(credit);
                                }
                            } else {
                                showToast(jobType.getMsg());
                                // After the toast, the failing code is also handed to Codejudge
                                // together with this activity.
                                Codejudge.getInstance().codenumber(jobType.getCode(), EmplayorderdetActivity.this);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Errors only reach the default handling, so the dialog simply does not
                        // appear.
                        super.onError(response);
                    }
                });
    }

    /**
     * Posts status -1 for the given join id with a sign built from the same four fields; on
     * success the button goes back to 报名 and the detail is fetched again.
     */
    private void Cancelregistration(String ordersn) {
        Map<String, String> paramValues = new HashMap<>();
        //报名标识(int) join_id 必需
        paramValues.put("join_id", ordersn);
        //操作状态(int) status 必需
        paramValues.put("status", "-1");
        //会员标识(string) token 必需
        paramValues.put("token", token);
        //请求时间(int) timestamp 必需 需要传递的是当前时间戳
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);
        OkGo.<String>post(ApiSerice.EMPLOY_UPDATE_STATUS)
                .params("join_id", ordersn)
                .params("status", "-1")
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", params)

                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();

                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            if (jobType.getCode().equals("200")) {
                                // 取消报名成功后刷新详情
                                btn_evaluate.setText("报名");
                                btn_evaluate.setEnabled(true);
                                // Reloading replaces order_join; without it the record would keep
                                // its old status and the next tap would try to cancel again
                                // instead of signing up.
                                GetNetData(ordernumber);
                            } else {
                                showToast(jobType.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Posts the sign-up for the current order number with its own freshly read token, signed like
     * the detail request.
     */
    public void SetOrderCreat() {
        String token = SharePrefUtil.getString(this, "parttoken", "");

        Map<String, String> paramValues = new HashMap<>();
        //订单编号(string) ordersn 必需
        paramValues.put("ordersn", ordernumber);
        //会员标识(string)
        paramValues.put("token", token);
        //请求时间(int) 需要传递的是当前时间戳
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.EMPLOY_CREATE)
                .params("ordersn", ordernumber)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();

                            registbean jobType = GsonTools.changeGsonToBean(body, registbean.class);
                            if (jobType.getCode().equals("200")) {
                                btn_evaluate.setText("已报名");
                                // The button is disabled after a successful sign-up, so no further
                                // taps reach onClick from it on this screen.
                                btn_evaluate.setEnabled(false);


                                // The choice dialog is shown only while the "is_check_recru_htt"
                                // preference is false, which is also its default when the key is
                                // absent.
                                boolean is_check_recru = SharePrefUtil.getBoolean(EmplayorderdetActivity.this, "is_check_recru_htt", false);
                                if (!is_check_recru) {
                                    HttpUtil.showChoiceDialog(EmplayorderdetActivity.this);
                                }

                            } else {
                                showToast(jobType.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Builds a web share whose link is the download address plus the stored invite_code, with
     * fixed title and description, and sends it to the chosen platform; an absent code leaves the
     * link ending in "invite_code=".
     */
    private void initViewData(SHARE_MEDIA plateform) {

        String inviteCode = SharePrefUtil.getString(EmplayorderdetActivity.this, "invite_code", "");
        String url = "http://api.parttime.example/api/download?invite_code=" + inviteCode;
        UMWeb web = new UMWeb(url);
        web.setTitle("获取零工币");//标题
        web.setDescription("分享获取零工币");//描述
        if (TextUtils.isEmpty(url)) {
            web.setThumb(new UMImage(EmplayorderdetActivity.this, R.mipmap.ic_laun));
        } else {
            web.setThumb(new UMImage(EmplayorderdetActivity.this, "http://api.parttime.example/img/ic_laun.png"));  //缩略图

        }
        // Each callback that reports to the user wraps its toast in runOnUiThread so it runs on
        // the main thread whichever thread calls back.
        new ShareAction(this).setPlatform(plateform)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    /**
                     * @descrption 分享开始的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                    }

                    /**
                     * @descrption 分享成功的回调
                     * @param share_media 平台类型
                     */
                    @Override
                    public void onResult(final SHARE_MEDIA share_media) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The platform is matched by enum name; WEIXIN_FAVORITE reports a
                                // saved item (收藏成功) and every other platform reports a share
                                // (分享成功).
                                if (share_media.name().equals("WEIXIN_FAVORITE")) {
                                    Toast.makeText(EmplayorderdetActivity.this, share_media + " 收藏成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(EmplayorderdetActivity.this, share_media + " 分享成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    /**
                     * @descrption 分享失败的回调
                     * @param share_media 平台类型
                     * @param throwable 错误原因
                     */
                    @Override
                    public void onError(final SHARE_MEDIA share_media, Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(EmplayorderdetActivity.this, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    /**
                     * @descrption 分享取消的回调
                     * @param share_media 平台类型
                     */
                    @Override
                    public void onCancel(final SHARE_MEDIA share_media) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(EmplayorderdetActivity.this, share_media + " 分享取消", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .share();

    }

    //        分享的popwindow
    public void showpopwindow() {
        // Inflates the share layout through the application context; the cancel button and the
        // outer rl_all both dismiss, and each platform row shares and then dismisses.
        View views = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.dialog_activity_recomom, null, false);
        Button mImg_first = (Button) views.findViewById(R.id.bt_quxiao);
        //取消
        mImg_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        RelativeLayout rl_all = (RelativeLayout) views.findViewById(R.id.rl_all);
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        //        微信
        LinearLayout ll_weixing = (LinearLayout) views.findViewById(R.id.ll_weixing);
        ll_weixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewData(SHARE_MEDIA.WEIXIN);
                mPopupWindow.dismiss();
            }
        });
        //        QQ
        LinearLayout ll_qq = (LinearLayout) views.findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewData(SHARE_MEDIA.QQ);
                mPopupWindow.dismiss();
            }
        });
        //        Sina
        LinearLayout ll_weibo = (LinearLayout) views.findViewById(R.id.ll_weibo);
        ll_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewData(SHARE_MEDIA.SINA);
                mPopupWindow.dismiss();
            }
        });
        //        创建PopupWindow对象，宽高填充父布局
        mPopupWindow = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setOutsideTouchable(false);
//        使用Handler延迟，等布局有了大小再居中显示popupwindow
        Runnable showPopWindowRunnable = new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.main);
                if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                    mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, 0, 0);
                    // Clears any still-pending copy of this runnable once the popup is shown, so
                    // it is not shown twice.
                    mHandler.removeCallbacks(this);
                } else {
                    mHandler.postDelayed(this, detchTime);
                }
            }
        };
        // The first check is posted rather than run directly, so it runs after the current
        // main-thread work has finished.
        mHandler.post(showPopWindowRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK so it receives the answer from the platform app;
        // the superclass handling runs first.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


}
