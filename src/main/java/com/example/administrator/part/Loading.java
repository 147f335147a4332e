/*
 * Runs the splash screen. It asks for any missing location, phone-state and storage permissions,
 * shows a countdown, then decides where the user goes. When the countdown ends or its label is
 * tapped, skip runs once. With a saved token it opens HomeActivity or Main directly; without one,
 * autoLogin retries a stored phone login or a stored quick login. Both login calls sign their
 * fields, save the returned token and status strings in SharePrefUtil under keys that skip reads
 * on the next launch, and route by role. Paths that cannot log in end in Main.
 */
package com.example.administrator.part;

import activity.HomeActivity;
import activity.Main;
import activity.ModifyPhoneActivity;
import activity.SelectIdentityActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;
import base._IBase;

import bean.LoginBean;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.Logger;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.StatusBarUtil;
import utils.countdown.MessageVerify2;

public class Loading extends BaseActivity implements  View.OnClickListener{
    private String deviceInfo;
    /**
     * Set on the first skip call, so the countdown end and a tap on the countdown label navigate
     * only once.
     */
    private boolean skipped;
    /**
     * Filled by initData with each checked permission not yet granted; empty means nothing is
     * requested.
     */
    public List<String> permissionList;
    /**
     * Permissions are requested first and the countdown is started last. initUI must follow
     * setContentView because it looks up views in activity_loading.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_loading);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        StatusBarUtil.StatusBarLightMode(this);
        initData();
        initUI();
    }


    ImageView adImage;

    MessageVerify2 verify;
    MyHandler mHandler;
    TextView countDownTv;

    public void initUI() {
        adImage = findViewById(R.id.adImg);
        countDownTv = findViewById(R.id.tv_countdown);
        mHandler=new MyHandler(this);//需要延迟处理的页面
        verify = new MessageVerify2(getApplicationContext());
        // MyHandler treats what 1 as a countdown tick and what 2 as the end, which calls skip.
        verify.init(mHandler, 3L);
        verify.start();

        findViewById(R.id.tv_countdown).setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_countdown:
                skip();
                break;
        }
    }

    /**
     * Holds the activity only through a WeakReference, so a pending message does not keep a closed
     * screen in memory. Messages that arrive after the activity has been collected are dropped.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Loading> mActivity;

        public MyHandler(Loading activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public void handleMessage(Message msg) {
            final Loading activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // 倒计时进行中
                    case 1:
                        // msg.obj must be a numeric String. It is parsed and divided by 1000 with
                        // integer division, so "2999" shows 2 in the tv_count_down text.
                        activity.countDownTv.setText(activity.getString(R.string.tv_count_down, String.valueOf(Long.valueOf((String) msg.obj) / 1000)));
                        break;

                    // 倒计时结束
                    case 2:
                        // Does not navigate when the activity is already finishing.
                        if (!activity.isFinishing()) {
                            activity.skip();
                        }
                        break;
                }
            }
        }
    }
    private void skip(){
        if (skipped) {
            return;
        }
        skipped = true;
        // The token saved by a login response decides whether to reuse the session or log in
        // again.
        String token=SharePrefUtil.getString(Loading.this,"parttoken","");
        String nametrue= SharePrefUtil.getString(this,"ren_zheng","");
        String ophone=SharePrefUtil.getString(this,"ren_zheng","");
        String login_type=SharePrefUtil.getString(Loading.this,"login_type","");
        // Without a saved login_type the user is treated as a job seeker, so HomeActivity always
        // gets an identity type.
        if (TextUtils .isEmpty(login_type)){
            login_type="foundjob";
        }
        if (TextUtils.isEmpty(token)){
            autoLogin();
        }else {
            adImage.setVisibility(View.GONE);
            // The username is trimmed, so a stored value made only of spaces counts as missing.
            String username = SharePrefUtil.getString(getApplicationContext(), "username", "").trim();
            if (TextUtils.isEmpty(username)){
                // ophone is read from ren_zheng, which a quick login last sets to bind_phone. A
                // value of "0" there sends the user to Main instead of Home.
                if (ophone.equals("0")){
                    //强制切换未绑定手机
                    startActivity(new Intent(this, Main.class));
                    finish();
                }else {
                    //username 没有值得时候    绑定过手机
                    startActivity(new Intent(this, HomeActivity.class).putExtra("identitytype",login_type));
                    finish();
                }
            }else {
                //username有值得时候
                startActivity(new Intent(this, HomeActivity.class).putExtra("identitytype",login_type));
                finish();
            }
        }
    }

    /**
     * Picks the login to retry from what SharePrefUtil holds. A stored phone number wins over a
     * stored quick-login openid, and with neither the user goes to Main.
     */
    public void autoLogin() {
        // Kept in a field as model, SDK and release joined by commas.
        deviceInfo=android.os.Build.MODEL + ","// 设备型号
                + android.os.Build.VERSION.SDK + ","// 设备SDK版本
                + android.os.Build.VERSION.RELEASE;
        String username=SharePrefUtil.getString(getApplicationContext(), "username","");
        String password=SharePrefUtil.getString(getApplicationContext(), "password","");
        String openid=SharePrefUtil.getString(Loading.this, "opendid","");
        String share_media=SharePrefUtil.getString(Loading.this, "quick_type","");
        String iconurl=SharePrefUtil.getString(Loading.this, "headimg","");
        String name=SharePrefUtil.getString(Loading.this, "nick_name","");
        //如果手机号存在，且登陆快捷不存在的时候
        if (!TextUtils.isEmpty(username)){
            getLogin(username,password);
        }else if (!TextUtils.isEmpty(openid)&&TextUtils.isEmpty(username)) {
            //登陆快捷存在，并且手机号不存在的时候
            getQuickLogin(openid,share_media,iconurl,name);
        }else {
            startActivity(new Intent(this, Main.class));
            finish();
        }
    }
    /**
     * Asks the base activity for a fade transition.
     */
    @Override
    public _IBase.TransitionMode getOverridePendingTransitionMode() {
        return _IBase.TransitionMode.FADE;
    }
    /**
     * 普通登陆
     */
    public void getLogin(String et_username_trim, String ll_password_trim) {
        // rid and the current timestamp are signed and sent with the phone and password; a rid
        // that was never saved goes as an empty string.
        String rid= SharePrefUtil.getString(this,"rid","");
        Long timetamp = ParamsUtils.getTimetamp();
        String timestring=timetamp.toString();

        Map<String,String> params=new HashMap<>();
        params.put("phone",et_username_trim);
        params.put("password",ll_password_trim);
        params.put("rid",rid);
        params.put("timestamp",timestring);
        params.put("phone_type",HttpUtil.getphonetype());

        // The sign is computed from the same five name/value pairs that are then posted.
        String sign = HttpUtil.getParams(params);
        OkHttpUtils
                .post()
                .tag(this)
                .url(ApiSerice.COMMON_LOGIN)
                .addParams("phone",et_username_trim)
                .addParams("password",ll_password_trim)
                .addParams("rid",rid)
                .addParams("timestamp",timestring)
                .addParams("phone_type",HttpUtil.getphonetype())
                .addParams("sign",sign)
                .build()
                .execute(new StringCallback() {

                    // A network failure sends the user to Main and closes the splash screen.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("公告 -- "+id);
                        startActivity(new Intent(Loading.this, Main.class));
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String body = response.toString();
                            LoginBean info = GsonTools.changeGsonToBean(body, LoginBean.class);
                            // Codes are compared as strings. A body Gson cannot map, or a null
                            // code, throws and is handled in the catch below.
                            if (info.getCode().equals("200")) {
                                LoginBean.DataBean data = info.getData();
                                int role_type = data.getRole_type();
                                int is_new_user = data.getIs_new_user();
                                int verify_status= data.getVerify_status();
                                // These are the keys skip reads on the next launch: parttoken
                                // holds the session, ren_zheng and verifey_type hold
                                // verify_status, and is_user_type holds is_new_user.
                                SharePrefUtil.saveString(Loading.this,"parttoken",data.getToken());
                                SharePrefUtil.saveString(Loading.this,"ren_zheng",verify_status+"");
                                SharePrefUtil.saveString(Loading.this,"verifey_type",verify_status+"");
                                SharePrefUtil.saveString(Loading.this.getApplicationContext(), "is_user_type",is_new_user+"");
                                // role_type 0 opens identity selection; 1 and 2 open HomeActivity
                                // as recruit or foundjob with the new-user and verify flags; any
                                // other value opens Main.
                                switch (role_type) {
                                    case 0:
                                        //选择身份页面
                                        startActivity(new Intent(Loading.this,SelectIdentityActivity.class));
                                        break;
                                    case 1:
                                        //招聘者
                                        startActivity(new Intent(Loading.this, HomeActivity.class).putExtra("identitytype","recruit").putExtra("is_new_user",is_new_user+"").putExtra("verify_status",verify_status+""));
                                        break;
                                    case 2:
                                        //求职者
                                        startActivity(new Intent(Loading.this, HomeActivity.class).putExtra("identitytype","foundjob").putExtra("is_new_user",is_new_user+"").putExtra("verify_status",verify_status+""));
                                        break;
                                    default:
                                        startActivity(new Intent(Loading.this, Main.class));
                                        break;
                                }
                                // Finishes for every role, including the Main fallback.
                                finish();
                            } else {
                                showToast(info.getMsg());
                                // Codejudge handles the error code before the fallback to Main
                                // below.
                                Codejudge.getInstance().codenumber(info.getCode(),Loading.this);
                                // 020001 already opens Main in Codejudge.
                                if (!info.getCode().equals("020001")) {
                                    startActivity(new Intent(Loading.this, Main.class));
                                }
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only navigates if no branch above has already finished the activity.
                            if (!isFinishing()) {
                                startActivity(new Intent(Loading.this, Main.class));
                                finish();
                            }
                        }
                    }
                });
    }

    /**
     * 快捷登陆
     */
    public void getQuickLogin( String opendid, String quick_type, String headimg, String nick_name) {

        // Uses the same signing scheme as getLogin, applied to the seven quick-login fields.
        String rid=SharePrefUtil.getString(Loading.this,"rid","");

        Long timetamp = ParamsUtils.getTimetamp();
        String timestring=timetamp.toString();
        Map<String,String> params=new HashMap<>();
        params.put("openid",opendid);
        params.put("quick_type",quick_type);
        params.put("headimg",headimg);
        params.put("nick_name",nick_name);
        params.put("rid",rid);
        params.put("phone_type",HttpUtil.getphonetype());
        params.put("timestamp",timestring);
        String sign = HttpUtil.getParams(params);


        // Tagged with this activity so that onDestroy can cancel it.
        OkGo.<String>post(ApiSerice.QUICK_LOGIN)
                .tag(Loading.this)
                .params("openid",opendid)
                .params("quick_type",quick_type)
                .params("headimg",headimg)
                .params("nick_name",nick_name)
                .params("rid",rid)
                .params("phone_type",HttpUtil.getphonetype())
                .params("timestamp", timestring)
                .params("sign",sign)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            LoginBean info = GsonTools.changeGsonToBean(body, LoginBean.class);
                            if (info.getCode().equals("200")) {
                                LoginBean.DataBean data = info.getData();
                                int role_type = data.getRole_type();
                                int is_new_user = data.getIs_new_user();
                                int verify_status= data.getVerify_status();
                                // bind_phone must be non-null. A null value throws at the equals
                                // check below, the exception is caught, and onFinish then opens
                                // Main.
                                String bind_phone=data.getBind_phone();
                                String token=data.getToken();

                                SharePrefUtil.saveString(Loading.this,"verifey_type",verify_status+"");
                                SharePrefUtil.saveString(Loading.this,"parttoken",token);
                                SharePrefUtil.saveString(Loading.this,"parttoken",token);
                                SharePrefUtil.saveString(Loading.this,"ren_zheng",verify_status+"");
                                // The second save to ren_zheng replaces verify_status with
                                // bind_phone, which is the value skip compares with "0".
                                SharePrefUtil.saveString(Loading.this,"ren_zheng",bind_phone+"");
                                //用户名
                                SharePrefUtil.saveString(Loading.this.getApplicationContext(), "username","");
                                // The token, flags and role are handed to ModifyPhoneActivity,
                                // which receives them from here instead of reading them back from
                                // storage.
                                if (bind_phone.equals("0")){
                                    //未绑定手机号
                                    startActivity(new Intent(Loading.this,ModifyPhoneActivity.class).putExtra("verify_status",verify_status+"").putExtra("is_new_user",is_new_user+"").putExtra("token",data.getToken()).putExtra("role_type",role_type));
                                    finish();
                                }else {
                                    if (role_type==0) {
                                        //选择身份页面
                                        SharePrefUtil.saveString(Loading.this.getApplicationContext(),"is_user_type", is_new_user+"");
                                        startActivity(new Intent(Loading.this,SelectIdentityActivity.class));
                                        /*跳转到身份选择界面*/
                                        finish();
                                    }else {
                                        // Codejudge opens the screen for the non-zero role, with
                                        // the new-user and verify flags.
                                        Codejudge.getInstance().getactivity(role_type,Loading.this, is_new_user+"", verify_status+"");
                                        finish();
                                    }
                                }
                            } else {
                                // A non-200 code only shows the message. The activity stays open,
                                // so onFinish then sends the user to Main.
                                showToast(info.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // OkGo calls onFinish after success and after error alike, so failed requests
                    // and unparsable bodies end here in Main.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // A successful quick login has already opened its screen and finished this one.
                        if (!isFinishing()) {
                            startActivity(new Intent(Loading.this, Main.class));
                            finish();
                        }
                    }
                });
    }
    @Override
    protected void onDestroy() {
        // Cancels requests still pending in both HTTP libraries that were tagged with this
        // activity.
        super.onDestroy();
        //取消以本页面为标签的OkGo请求
        OkGo.getInstance().cancelTag(this);
        OkHttpUtils.getInstance().cancelTag(this);
    }



    /**
     * Checks four permissions one by one and asks for all the missing ones in a single request;
     * nothing is requested when all four are granted.
     */
    private void initData() {
        permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.ACCESS_FINE_LOCATION");
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.READ_PHONE_STATE");
        }
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            permissionList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (!permissionList.isEmpty()) {
            String[] permissions = permissionList.toArray(new String[permissionList.size()]);//将List转为数组
            // Request code 1 identifies this request in the permission result callback.
            ActivityCompat.requestPermissions(Loading.this, permissions, 1);
        }
    }

}
