/*
 * Runs the login screen, which signs the user in by phone and password or through QQ, WeChat or
 * Weibo authorization, then routes to the next screen by the returned role. initView clears the
 * stored session token, binds the widgets and retries a saved login at once, while onClick and the
 * third-party listeners feed getLogin or getQuickLogin. Both requests post their fields plus a
 * sign built from the same values, and on code "200" they write the token and user flags to shared
 * preferences before opening the next activity and finishing. onActivityResult hands registration
 * results to the username field and every other result to the share SDK.
 */
package activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import base.BaseActivity;
import base._IBase;

import bean.LoginBean;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import config.ApiSerice;

import fragment.MainViewPagerChangeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import utils.Codejudge;
import utils.CommonUtils;
import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.StatusBarUtil;

/**
 * Keeps no login state of its own between requests; everything a later screen needs is written to
 * SharePrefUtil under fixed keys such as "parttoken", "headimg", "verifey_type" and
 * "is_user_type".
 */
public class Main extends BaseActivity implements View.OnClickListener {


    FragmentManager fragmentManager;
    public static final String TAG = "Main";
    MainViewPagerChangeAdapter pagerAdapter;
    private AppCompatEditText et_username;
    private AppCompatEditText ll_password;

    private AppCompatTextView tv_forget_password;
    private Button tv_register;
    private Button tv_login;
    /**
     * Set as a side effect of checkGPSIsOpen, so it holds the GPS state from the last check.
     */
    private boolean isOpenGps;
    private AppCompatImageView iv_qq;
    private AppCompatImageView iv_wechat;
    private AppCompatImageView iv_weibo;
    ArrayList<android.support.v4.app.Fragment> pages = new ArrayList<>();
    /**
     * Assigned once in initView; the auth methods below fetch the instance again through
     * UMShareAPI.get rather than reading this field.
     */
    private UMShareAPI umShareAPI;

    private final int REQUEST_LBS = 1;
    /**
     * Request code for the system location settings screen; onActivityResult only gives
     * REGIST_CODE its own branch, so this result is passed to the share SDK like any other.
     */
    private final int REQUEST_RESULT_GPS = 0;

    @Override
    public void initView(Bundle savedInstanceState) {

        // Sets the layout directly, so the int-returning setContentView override below does not
        // pick this screen's layout.
        setContentView(R.layout.activity_login);
        // Empties the stored token before any login attempt, so a token from an earlier session is
        // not left behind if the new login fails.
        SharePrefUtil.saveString(Main.this,"parttoken","");
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        umShareAPI = UMShareAPI.get(Main.this);

        hideSupportActionBar();
        StatusBarUtil.StatusBarLightMode(this);
        ButterKnife.bind(this);
        initViewUI();
        // Automatic login: when a username was saved by an earlier successful password login, it
        // is sent again without the user pressing anything.
        String username = SharePrefUtil.getString(getApplicationContext(), "username", "");
        String password = SharePrefUtil.getString(getApplicationContext(), "password", "");
        if (!TextUtils.isEmpty(username)) {
            getLogin(username, password);
        }

        // The GPS prompt is independent of login and appears whether or not the automatic login
        // above was started.
        if (!checkGPSIsOpen()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(Main.this)
                    .setMessage("检测到你的设备未打开GPS,可能导致定位失败或定位不准确.")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //跳转GPS设置界面
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Started for a result only to return here; the result reaches
                            // onActivityResult under REQUEST_RESULT_GPS and is forwarded to the
                            // share SDK.
                            startActivityForResult(intent, REQUEST_RESULT_GPS);
                        }
                    });
            builder.create().show();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 校验 GPS 是否打开
     */
    private Boolean checkGPSIsOpen() {
        // Reads only the GPS provider, so network-based location being on still counts as closed
        // here.
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        isOpenGps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!isOpenGps) {
            return false;
        }
        return true;
    }


    @Override
    public int setContentView() {
        return super.setContentView();
    }


    /**
     * 加载控件
     */
    private void initViewUI() {
        et_username = (AppCompatEditText) findViewById(R.id.et_username);
        ll_password = (AppCompatEditText) findViewById(R.id.ll_password);
        tv_register = (Button) findViewById(R.id.tv_register);
        tv_login = (Button) findViewById(R.id.tv_login);
        tv_forget_password = (AppCompatTextView) findViewById(R.id.tv_forget_password);
        tv_forget_password.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_login.setOnClickListener(this);

        iv_qq = (AppCompatImageView) findViewById(R.id.iv_qq);
        iv_qq.setOnClickListener(this);
        iv_wechat = (AppCompatImageView) findViewById(R.id.iv_wechat);
        iv_wechat.setOnClickListener(this);
        iv_weibo = (AppCompatImageView) findViewById(R.id.iv_weibo);
        iv_weibo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The ids do not match their labels: tv_login opens registration and tv_register performs
        // the login, so any change must follow the ids, not the names.
        switch (v.getId()) {
            case R.id.iv_qq:
                // Clears the stored authorization for the platform before asking for profile data,
                // so the user is taken through authorization again; the code does not wait for
                // deleteOauth's callback before starting getPlatformInfo.
                umengDeleteOauth(SHARE_MEDIA.QQ);
                shareLoginUmeng(Main.this, SHARE_MEDIA.QQ);
                break;
            case R.id.iv_wechat:
                umengDeleteOauth(SHARE_MEDIA.WEIXIN);
                shareLoginUmeng(Main.this, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.iv_weibo:
                umengDeleteOauth(SHARE_MEDIA.SINA);
                shareLoginUmeng(Main.this, SHARE_MEDIA.SINA);
                break;
            case R.id.tv_forget_password://忘记密码
                Intent intent = new Intent(Main.this, ChangePasswordActivity.class);
                // The "1" extra tells ChangePasswordActivity it was opened as a forgotten-password
                // flow.
                intent.putExtra("forgetpasswrod","1");
                startActivity(intent);
                break;
            case R.id.tv_login:
                Intent registerIntent = new Intent(Main.this, Register.class);
                // Started for a result so that onActivityResult can put the registered phone
                // number into the username field.
                startActivityForResult(registerIntent, Constant.REGIST_CODE);
                break;
            case R.id.tv_register://马上登录
                String username = et_username.getText().toString();
                // Only the username is checked; an empty password field is still sent.
                if (TextUtils.isEmpty(username)) {
                    showToast("请输入用户名");
                } else {
                    // Empty arguments make getLogin read both values from the text fields.
                    getLogin("", "");

                }
                break;
        }
    }

    /**
     * Sends the password login; an empty argument is replaced by the trimmed text of its field, so
     * the button passes ("", "") and the automatic login passes the saved pair. For example a
     * saved username with an empty saved password sends the saved username with whatever the
     * password field holds.
     */
    public void getLogin(String et_username_trim, String ll_password_trim) {
        String rid = SharePrefUtil.getString(Main.this, "rid", "");
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        // An empty stored rid is replaced by a fixed default so the request never sends an empty
        // rid.
        if (TextUtils.isEmpty(rid)) {
            rid = "000000";
        }
        if (TextUtils.isEmpty(et_username_trim)) {
            et_username_trim = et_username.getText().toString().trim();
        }
        if (TextUtils.isEmpty(ll_password_trim)) {
            ll_password_trim = ll_password.getText().toString().trim();
        }


        // Without a network only a toast is shown and no dialog is opened, so there is nothing to
        // dismiss.
        if (!CommonUtils.isNetworkConnected(Main.this)) {
            showToast("没有网络");
        } else {
            // The progress dialog opened here is closed by finishDialog in both onSuccess and
            // onError.
            ShowDialog();
            Long timetamp = ParamsUtils.getTimetamp();
            String timestring = timetamp.toString();
            // Holds the same five key/value pairs that are posted below, so the sign value is
            // computed from exactly the fields sent; a field added to the request has to be added
            // here too.
            Map<String, String> paramValues = new HashMap<String, String>();
            paramValues.put("phone", et_username_trim);
            paramValues.put("password", ll_password_trim);
            paramValues.put("rid", rid);
            paramValues.put("timestamp", timestring);
            //获取手机型号
            paramValues.put("phone_type", HttpUtil.getphonetype());
            String params = HttpUtil.getParams(paramValues);

            // Tagged with this activity so onDestroy can cancel the request if the screen goes
            // away first.
            OkGo.<String>post(ApiSerice.COMMON_LOGIN)
                    .tag(this)
                    .params("phone", et_username_trim)
                    .params("password", ll_password_trim)
                    .params("rid", rid)
                    .params("timestamp", timestring)
                    .params("phone_type", HttpUtil.getphonetype())

                    .params("sign", params)

                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                // Dismissed before parsing so the dialog closes even when parsing
                                // throws and the catch block runs.
                                finishDialog();
                                String body = response.body();
                                LoginBean loginBean = GsonTools.changeGsonToBean(body, LoginBean.class);
                                // Any exception here, such as a null code or null data in the
                                // parsed bean, lands in the catch block and shows a generic
                                // failure toast.
                                if (loginBean.getCode().equals("200")) {

                                    // Credentials are saved from the fields, untrimmed, and only
                                    // when the username field is non-empty; an automatic login
                                    // from an empty field leaves the stored pair as it was.
                                    if(!TextUtils.isEmpty(et_username.getText().toString())){
                                        SharePrefUtil.saveString(getApplicationContext(), "username", et_username.getText().toString());
                                        SharePrefUtil.saveString(getApplicationContext(), "password", ll_password.getText().toString());
                                    }

                                    LoginBean.DataBean loginBeandata = loginBean.getData();
                                    int role_type = loginBeandata.getRole_type();
                                    int is_new_user = loginBeandata.getIs_new_user();
                                    int verify_status = loginBeandata.getVerify_status();
                                    // The server returns a relative image path, so the base image
                                    // URL is prefixed before storing.
                                    String headimg=ApiSerice.BASE_Imagepath+loginBeandata.getHeadimg();
                                    String token = loginBeandata.getToken();

                                    SharePrefUtil.saveString(Main.this, "ren_zheng", verify_status + "");
                                    SharePrefUtil.saveString(Main.this, "parttoken", token);

                                    SharePrefUtil.saveString(Main.this, "ren_zheng",  "");
                                    SharePrefUtil.saveString(Main.this, "headimg",  "");


                                    SharePrefUtil.saveString(Main.this, "verifey_type", verify_status + "");
                                    SharePrefUtil.saveString(Main.this, "is_user_type", is_new_user + "");
                                    SharePrefUtil.saveString(Main.this, "headimg", headimg+"");

                                    // Role 0 goes to identity selection, 1 opens HomeActivity as
                                    // "recruit", 2 as "foundjob"; any other value starts nothing
                                    // and this screen stays open.
                                    switch (role_type) {
                                        case 0://未选择角色身份、
                                            SharePrefUtil.saveString(getApplicationContext(), "is_user_type", is_new_user + "");
                                            startActivity(new Intent(Main.this, SelectIdentityActivity.class));
                                            finish();
                                            break;
                                        case 1://招聘
                                            startActivity(new Intent(Main.this, HomeActivity.class).putExtra("identitytype", "recruit").putExtra("is_new_user", is_new_user + "").putExtra("verify_status", verify_status + ""));
                                            finish();
                                            break;
                                        case 2://找工作
                                            startActivity(new Intent(Main.this, HomeActivity.class).putExtra("identitytype", "foundjob").putExtra("is_new_user", is_new_user + "").putExtra("verify_status", verify_status + ""));
                                            finish();
                                            break;
                                    }
                                } else {
                                    // A non-200 code shows the server message and keeps the user
                                    // on this screen with the dialog already closed.
                                    showToast(loginBean.getMsg());

                                }
                            } catch (Exception e) {
                                Log.e(TAG, "getLogin: ", e);
                                showToast("登录失败");
                            }
                        }

                        @Override
                        public void onError(Response<String> response) {
                            super.onError(response);
                            String body = response.body();

                            // A network or HTTP failure only closes the dialog; no message is
                            // shown to the user.
                            finishDialog();
                        }
                    });

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any login request still tagged with this activity, so its callbacks do not touch
        // a destroyed screen.
        OkGo.getInstance().cancelTag(this);
        // Releases the share SDK held for this activity once it is gone.
        UMShareAPI.get(Main.this).release();
    }

    @Override
    public _IBase.TransitionMode getOverridePendingTransitionMode() {
        return _IBase.TransitionMode.FADE;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Registration may return without data, for example when backed out of, so the field is
        // only filled when an intent came back.
        if(requestCode==Constant.REGIST_CODE&&data!=null){
            String phonecode = data.getStringExtra("phonecode");
            et_username.setText(phonecode);

        }

        // All other request codes, including the GPS settings result, are forwarded so the share
        // SDK can finish its authorization flows.
        if(requestCode!=Constant.REGIST_CODE){
            UMShareAPI.get(Main.this).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 按back返回键退出应用
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key opens the exit dialog; confirming finishes the activity and ends the
        // whole process with System.exit.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                new AlertDialog.Builder(this).setTitle("注意").setMessage("确定要退出吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Main.this.finish();
                        System.exit(0);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                }).show();
                break;
        }
        // Returns false for every key, so this override reports no key as consumed.
        return false;
    }

    /**
     * Asks the chosen platform for the user's profile and, on completion, turns it into a
     * quick-login request; errors and cancels only show a toast.
     */
    public void shareLoginUmeng(final Activity activity, final SHARE_MEDIA shareMediaType) {
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        umShareAPI.getPlatformInfo(activity, shareMediaType, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e(TAG, "onStart授权开始: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                String uid = map.get("uid");
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                String access_token = map.get("access_token");
                String refresh_token = map.get("refresh_token");
                String expires_in = map.get("expires_in");
                String name = map.get("name");
                String gender = map.get("gender");
                String iconurl = map.get("iconurl");
                Log.e(TAG, "onStart授权完成: " + openid);
                Log.e(TAG, "onStart授权完成: " + unionid);
                Log.e(TAG, "onStart授权完成: " + expires_in);
                Log.e(TAG, "onStart授权完成: " + uid);
                Log.e(TAG, "onStart授权完成: " + name);
                Log.e(TAG, "onStart授权完成: " + gender);
                Log.e(TAG, "onStart授权完成: " + iconurl);
                // Weibo identifies the user by uid, so uid is sent in the openid slot for that
                // platform.
                if (share_media.getName().equalsIgnoreCase("SINA")) {
                    openid = uid;
                }

                String name1 = share_media.getName();
                // The server type name is the platform name in lowercase, except WeChat, whose SDK
                // name "wxsession" is sent as "weixin".
                String typename = name1.toLowerCase();
                if (share_media.getName().equals("wxsession")) {
                    typename = "weixin";
                }
                // The icon URL and nickname from the platform become the headimg and nick_name of
                // the quick login.
                getQuickLogin(openid, typename, iconurl, name);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
                Log.e(TAG, "onError: 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Toast.makeText(activity, "授权取消", Toast.LENGTH_LONG).show();
                Log.e(TAG, "onError: 授权取消");
            }
        });
    }

    /**
     * Removes the stored authorization for one platform; every callback only logs, so a failure
     * here does not stop the login attempt that follows.
     */
    private void umengDeleteOauth(SHARE_MEDIA shareMediaType) {
        UMShareAPI umShareAPI = UMShareAPI.get(Main.this);
        umShareAPI.deleteOauth(Main.this, shareMediaType, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.e(TAG, "onStart: ");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.e(TAG, "onComplete: 取消授权");
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.e(TAG, "onError: ");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.e(TAG, "onCancel: ");
            }
        });
    }

    /**
     * Signs in with a third-party id. Unlike getLogin it shows no progress dialog, sends an empty
     * rid as it is, and handles only onSuccess, so a network failure gets no handling here.
     */
    public void getQuickLogin(final String opendid, final String quick_type, final String headimg, final String nick_name) {
        if (!CommonUtils.isNetworkConnected(Main.this)) {
            showToast("没有网络");
        } else {
            String rid = SharePrefUtil.getString(Main.this, "rid", "");
            String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
            Long timetamp = ParamsUtils.getTimetamp();
            String timestring = timetamp.toString();
            Map<String, String> paramValues = new HashMap<String, String>();
            paramValues.put("openid", opendid);
            paramValues.put("quick_type", quick_type);
            paramValues.put("headimg", headimg);
            paramValues.put("nick_name", nick_name);
            paramValues.put("rid", rid);
            paramValues.put("phone_type", HttpUtil.getphonetype());
            paramValues.put("timestamp", timestring);
            // The sign is built from the same seven pairs that are posted below, so the two lists
            // must stay in step.
            String params = HttpUtil.getParams(paramValues);
            OkGo.<String>post(ApiSerice.QUICK_LOGIN)
                    .tag(this)
                    .params("openid", opendid)
                    .params("quick_type", quick_type)
                    .params("headimg", headimg)
                    .params("nick_name", nick_name)
                    .params("rid", rid)
                    .params("phone_type", HttpUtil.getphonetype())
                    .params("timestamp", timestring)
                    .params("sign", params)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            try {
                                String body = response.body();
                                LoginBean loginBean = GsonTools.changeGsonToBean(body, LoginBean.class);
                                if (loginBean.getCode().equals("200")) {
                                    LoginBean.DataBean loginBeandata = loginBean.getData();
                                    int role_type = loginBeandata.getRole_type();
                                    int is_new_user = loginBeandata.getIs_new_user();
                                    int verify_status = loginBeandata.getVerify_status();
                                    String bind_phone = loginBeandata.getBind_phone();
                                    String token = loginBeandata.getToken();
                                    int verifyStatusAgain = loginBeandata.getVerify_status();
                                    // Stores the token and third-party identity so later screens
                                    // can use the quick-login details.
                                    SharePrefUtil.saveString(Main.this, "parttoken", token);
                                    SharePrefUtil.saveString(Main.this, "opendid", opendid);
                                    SharePrefUtil.saveString(Main.this, "quick_type", quick_type);
                                    SharePrefUtil.saveString(Main.this, "headimg", headimg);
                                    SharePrefUtil.saveString(Main.this, "nick_name", nick_name);

                                    SharePrefUtil.saveString(Main.this, "ren_zheng", verifyStatusAgain + "");
                                     SharePrefUtil.saveString(Main.this, "verifey_type", verify_status + "");
                                    // Clears the saved password credentials, so the next launch
                                    // does not run the automatic password login in initView.
                                    SharePrefUtil.saveString(Main.this, "username","");
                                    SharePrefUtil.saveString(Main.this, "password","");
                                    SharePrefUtil.saveString(Main.this, "is_user_type", is_new_user + "");

                                    // bind_phone "0" sends the user to bind a phone number first,
                                    // passing role_type as an int extra; any other value goes
                                    // straight to the role switch.
                                    if (bind_phone.equals("0")) {//未绑定手机,进去绑定
                                        startActivity(new Intent(Main.this, ModifyPhoneActivity.class).putExtra("verify_status", verify_status + "").putExtra("is_new_user", is_new_user + "").putExtra("role_type", role_type));
                                        finish();
                                    } else {//已绑定
                                        // Same routing as getLogin: 0 to identity selection, 1
                                        // recruit, 2 foundjob, and no navigation for other values.
                                        switch (role_type) {
                                            case 0://未选择角色身份、
                                                startActivity(new Intent(Main.this, SelectIdentityActivity.class));
                                                finish();
                                                finish();
                                                break;
                                            case 1://招聘
                                                startActivity(new Intent(Main.this, HomeActivity.class).putExtra("identitytype", "recruit").putExtra("is_new_user", is_new_user + "").putExtra("verify_status", verify_status + ""));
                                                finish();
                                                break;
                                            case 2://找工作
                                                startActivity(new Intent(Main.this, HomeActivity.class).putExtra("identitytype", "foundjob").putExtra("is_new_user", is_new_user + "").putExtra("verify_status", verify_status + ""));
                                                finish();
                                                break;
                                        }
                                    }
                                } else {
                                    showToast(loginBean.getMsg());
                                    // Passes the failing code to Codejudge as well as showing the
                                    // message, which getLogin does not do.
                                    Codejudge.getInstance().codenumber(loginBean.getCode(), Main.this);
                                }
                            } catch (Exception e) {
                                // Parsing errors or null fields such as bind_phone end here with a
                                // generic failure toast.
                                Log.e(TAG, "getQuickLogin: ", e);
                                showToast("登录失败");
                            }
                        }
                    });
        }

    }

    /**
     * Requests platform profile data like shareLoginUmeng, but on completion only shows the name
     * and gender in a toast and starts no login request.
     */
    private void authorization(final SHARE_MEDIA share_media) {
        UMShareAPI mShareAPI = UMShareAPI.get(this);
        mShareAPI.getPlatformInfo(this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, "onStart 授权开始");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d(TAG, "onComplete 授权完成");
                String uid = map.get("uid");
                String openid = map.get("openid");
                String unionid = map.get("unionid");
                String accessToken = map.get("access_token");
                String refreshToken = map.get("refresh_token");
                String expiresIn = map.get("expires_in");

                String name = map.get("name");
                String gender = map.get("gender");
                String iconurl = map.get("iconurl");

                // The toast uses the application context rather than the activity.
                Toast.makeText(getApplicationContext(), "name=" + name + ",gender=" + gender, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d(TAG, "onError 授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d(TAG, "onCancel 授权取消");
            }
        });
    }

}
