/*
 * Runs the settings screen: each row opens another screen, the log-out button clears stored login
 * values and restarts at Main, and getVersionCode posts a signed timestamp request. initView must
 * run first, because it binds the views through initViewId and reads the "managementtype" extra
 * into identitytype. onClick later forwards that value as "typechange" to SwitchIdentityActivity.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.LinearLayout;

import base.ActivityManager;
import base.BaseActivity;

import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import java.util.HashMap;
import java.util.Map;

import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * Function:    个人设置页面
 */

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private AppCompatButton btn_log_out;
    private LinearLayout ll_modify_phone;
    private LinearLayout ll_change_password;
    private LinearLayout ll_bank_card;
    private LinearLayout ll_setting_tip;
    private LinearLayout ll_switch_identity;
    /**
     * Stays null when the starting intent lacks "managementtype", and the null is then forwarded
     * unchanged by onClick.
     */
    private String identitytype;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("设置");
        //初始化控件
        initViewId();

        Intent intent = getIntent();
        if (intent != null) {
            identitytype = intent.getStringExtra("managementtype");
        }
    }

    /**
     * 初始化布局控件
     */
    private void initViewId() {
        // Each row registers the activity itself as its listener, so onClick routes by view id.
        // The log-out button gets its own anonymous listener instead.
        ll_bank_card = (LinearLayout) findViewById(R.id.ll_bank_card);
        ll_bank_card.setOnClickListener(this);
        ll_modify_phone = (LinearLayout) findViewById(R.id.ll_modify_phone);
        ll_modify_phone.setOnClickListener(this);
        ll_change_password = (LinearLayout) findViewById(R.id.ll_change_password);
        ll_change_password.setOnClickListener(this);
        ll_switch_identity = (LinearLayout) findViewById(R.id.ll_switch_identity);
        ll_switch_identity.setOnClickListener(this);
        ll_setting_tip = (LinearLayout) findViewById(R.id.ll_setting_tip);
        ll_setting_tip.setOnClickListener(this);
        btn_log_out = (AppCompatButton) findViewById(R.id.btn_log_out);
        //退出登入
        btn_log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Login values are overwritten with empty strings rather than having their keys
                // removed.
                SharePrefUtil.saveString(getApplicationContext(), "username", "".toString());
                SharePrefUtil.saveString(getApplicationContext(), "password", "".toString());

                SharePrefUtil.saveString(getApplicationContext(), "parttoken", "");
                SharePrefUtil.saveString(SettingActivity.this, "opendid", "");
                SharePrefUtil.saveString(SettingActivity.this, "quick_type", "");
                SharePrefUtil.saveString(SettingActivity.this, "headimg", "");
                SharePrefUtil.saveString(SettingActivity.this, "nick_name", "");
                SharePrefUtil.saveString(SettingActivity.this, "verifey_type", "");
                // popAllActivity finishes the activities tracked by ActivityManager.
                // FLAG_ACTIVITY_CLEAR_TOP also finishes anything above an existing Main in the
                // task before Main is shown.
                ActivityManager.getActivityManager().popAllActivity();
                Intent intent = new Intent(SettingActivity.this, Main.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public int setContentView() {

        return R.layout.activity_setting;
    }


    @Override
    public void onClick(View v) {
        // Only the identity case assigns this shared variable; the other cases use their own
        // intents.
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_modify_phone:
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;
            case R.id.ll_change_password:
                Intent intent1 = new Intent(this, ChangePasswordActivity.class);
                // The receiving screen must read the same key spelling, "forgetpasswrod", to see
                // the value "2".
                intent1.putExtra("forgetpasswrod", "2");
                startActivity(intent1);
                break;
            case R.id.ll_bank_card:
                startActivity(new Intent(this, BankCordChange.class));
                break;
            case R.id.ll_setting_tip:
                startActivity(new Intent(this, RemindMessageActivity.class));
                break;
            case R.id.ll_switch_identity:
                intent = new Intent(this, SwitchIdentityActivity.class);
                intent.putExtra("typechange", identitytype);
                startActivity(intent);
                break;
        }
    }

    /**
     * Signs a map holding only the timestamp and posts the timestamp together with that sign. On
     * code "200" it toasts and closes this screen; any other code shows the server's msg.
     */
    public void getVersionCode() {
        Map<String, String> paramValues = new HashMap<String, String>();
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);
        PostRequest<String> foundversion = OkGo.<String>post(ApiSerice.FOUND_VERSION)
                .params("timestamp", timestamp)
                .params("sign", params);
        foundversion.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                try {
                    String body = response.body();
                    //解析json

                    registbean info = GsonTools.changeGsonToBean(body, registbean.class);
                    // A response without a code throws here. The catch below only prints the stack
                    // trace, so the screen stays open and no toast appears.
                    if (info.getCode().equals("200")) {
                        showToast("修改成功");
                        finish();
                    } else {
                        showToast(info.getMsg());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }
}
