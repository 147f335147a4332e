/*
 * Lets the user bind or change a phone number by requesting a verification code by SMS and then
 * submitting the number with that code. initView picks the mode from the launching intent: a
 * non-null verify_status means binding, and otherwise the screen edits the saved number and shows
 * a back button. The code button checks the number and calls getCode. On a 200 reply, getCode
 * starts the verify countdown and disables the button, and handler updates the button label per
 * message and re-enables it when the countdown ends. The confirm button posts number, code, token,
 * timestamp and sign to the bind endpoint and routes on the reply code.
 */
package activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import java.util.HashMap;
import java.util.Map;

import utils.Codejudge;
import utils.CommonUtils;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;
import utils.countdown.MessageVerify2;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener  {
    private AppCompatButton btn_confirm_modify;
    private AppCompatButton btn_validate_code;
    private AppCompatEditText et_new_phone;
    private AppCompatEditText et_validate_code;
    private String token;
    /**
     * Countdown helper for the code button, built in initView with handler; getCode's success path
     * calls start on it, so initView must have run first.
     */
    MessageVerify2 verify;
    /**
     * Set true once a code has been sent and back to false when handler receives message 2.
     */
    boolean running = false;
    /**
     * Only whether this extra is null matters: any non-null value selects bind mode, and its
     * content is never inspected.
     */
    private String verify_status;
    private String is_new_user;
    private String role_type;
    /**
     * Loaded only in edit mode; in bind mode it stays null, so the phone field starts empty.
     */
    private String now_phone;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            verify_status = intent.getStringExtra("verify_status");
            is_new_user = intent.getStringExtra("is_new_user");
            role_type = intent.getStringExtra("role_type");
            // Bind mode keeps no back button, so leaving goes through a successful bind.
            if (verify_status != null) {
                setTitle( " 绑定手机号");
            } else {
                setBack();
                setTitle("修改手机号");
                // Edit mode prefills the field with the number last saved under "now_phone".
                now_phone = SharePrefUtil.getString(this, "now_phone", "");
            }
        }
        // The token is read in both modes and is sent with the bind request.
        token = SharePrefUtil.getString(this, "parttoken", "");
        initViewId();
        // The handler field is initialised when the activity is constructed, so it already exists
        // when it is handed to verify here.
        verify = new MessageVerify2(this);
        verify.init(handler, 60L);
    }

    /**
     * Must run after initView has read now_phone, because it copies that value into the phone
     * field.
     */
    private void initViewId() {
        btn_validate_code = (AppCompatButton) findViewById(R.id.btn_validate_code);
        btn_validate_code.setOnClickListener(this);
        et_new_phone = (AppCompatEditText) findViewById(R.id.et_new_phone);
        btn_confirm_modify = (AppCompatButton) findViewById(R.id.btn_confirm_modify);
        btn_confirm_modify.setOnClickListener(this);
        et_validate_code = (AppCompatEditText) findViewById(R.id.et_validate_code);
        if (verify_status != null) {
            btn_confirm_modify.setText("确认绑定");
        }
        et_new_phone.setText(now_phone);
        if (verify_status == null) {
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_modify_phone;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm_modify:
                // Only checks that a code was typed; the phone field is not checked again here, so
                // its current text is what gets sent.
                String validate_trim = et_validate_code.getText().toString().trim();
                if (TextUtils.isEmpty(validate_trim)) {
                    showToast("请先获取验证码");
                } else {
                    ModifyChangephone();
                }
                break;
            case R.id.btn_validate_code:
                String act_card_number_check = et_new_phone.getText().toString().trim();
                // When HttpUtil.check returns false, no code request is made.
                boolean checkphone = HttpUtil.check(act_card_number_check);
                if (checkphone) {
                    getCode();
                }
                break;
        }
    }

    /**
     * The sign is computed from the map of the same four values that are sent as fields. Any
     * change to a value or to the set of fields must be made in both the map and the request.
     */
    private void ModifyChangephone() {
        String et_phone_number_input = et_new_phone.getText().toString().trim();
        String et_validate_codet = et_validate_code.getText().toString().trim();
        Map<String,String> paramValues = new HashMap<>();
        paramValues.put("phone", et_phone_number_input);
        paramValues.put("phone_code", et_validate_codet);
        paramValues.put("token", token);
        // Read once so the signed timestamp and the sent timestamp are identical.
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        String params = HttpUtil.getParams(paramValues);
        String path = ApiSerice.COMMON_BIND_PHONE;
        OkGo.<String>post(path)
                .params("phone",et_phone_number_input )
                .params("phone_code", et_validate_codet)
                .params("timestamp", timestamp)
                .params("token", token)
                .params("sign", params)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        registbean info = GsonTools.changeGsonToBean(body, registbean.class);
                        // The reply code is compared as a string; any other value, including a
                        // numeric-looking one with extra characters, takes the failure branch.
                        if(info.getCode().equals("200")){
                            showToast("修改成功");
                            // Bind mode moves on to SelectIdentityActivity; edit mode passes the
                            // fixed code "060001" to Codejudge before closing.
                            if (verify_status != null) {
                                startActivity(new Intent(ModifyPhoneActivity.this,SelectIdentityActivity.class));
                                finish();
                            } else {
                                //更改手机号
                                Codejudge.getInstance().codenumber("060001", ModifyPhoneActivity.this);
                                finish();
                            }
                        }else{
                            // On failure the server message is shown and the reply code is passed
                            // to Codejudge; the screen stays open for another try.
                            showToast(info.getMsg());
                            Codejudge.getInstance().codenumber(info.getCode(), ModifyPhoneActivity.this);
                        }
                    }
                });
    }
    /**
     * Uses the Long timestamp from getTimetamp rather than getTimetamp2, and a sign built from the
     * phone number alone.
     */
    public void getCode() {
        String et_phone_number_input = et_new_phone.getText().toString().trim();
        Long timetamp = ParamsUtils.getTimetamp();
        String timestring=timetamp.toString();
        // When there is no network, a toast is shown and nothing is sent.
        if(!CommonUtils.isNetworkConnected(ModifyPhoneActivity.this)){
            showToast("没有网络");
        }else{
            String sign= HttpUtil.getSign(et_phone_number_input);
            OkGo.<String>post(ApiSerice.COMMON_SEND_CODE)
                    .params("phone",et_phone_number_input )
                    .params("timestamp", timestring)
                    .params("sign", sign)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            String body = response.body();
                            registbean info = GsonTools.changeGsonToBean(body, registbean.class);
                            if(info.getCode().equals("200")){
                                // The countdown starts only after a 200 reply, so a failed send
                                // leaves the button enabled for a retry.
                                verify.start();
                                running = true;
                                showToast(getString(R.string.save_success));
                                (ModifyPhoneActivity.this.findViewById(R.id.btn_validate_code)).setEnabled(false);
                            }else{
                                showToast(getString(R.string.save_fail));
                            }
                        }
                    });
        }
    }
    /**
     * Message 1 carries the remaining count as a String in obj, which is parsed and divided by
     * 1000 for the label, so "59000" shows as 59. Message 2 ends the countdown, clearing running
     * and restoring the button.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ((TextView) findViewById(R.id.btn_validate_code)).setText(getString(R.string.tv_get_code, Long.valueOf((String) msg.obj) / 1000));
                    break;
                case 2:
                    running = false;
                    ((TextView) findViewById(R.id.btn_validate_code)).setEnabled(true);
                    ((TextView) findViewById(R.id.btn_validate_code)).setText(R.string.getCode);
                    break;
            }
            // Returning false lets Handler's own handleMessage run as well.
            return false;
        }
    });

}
