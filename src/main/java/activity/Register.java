/*
 * Registers a new account by phone number: the user requests an SMS code, then submits the phone
 * number, the code, a password and an invite code that is not checked on the client. getCode
 * checks the phone number, posts a signed request through OkGo and, on success, starts the
 * MessageVerify2 countdown, which was given the handler field to update and later re-enable the
 * code button. The register button runs check() and then getlogin(), which posts a signed form
 * through OkHttpUtils. When the server answers with code "200", getlogin returns the phone number
 * to the caller and finishes. Each request carries a timestamp and a sign that HttpUtil.getParams
 * computes over the same fields.
 */
package activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import base.BaseActivity;

import bean.registbean;

import butterknife.ButterKnife;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;

import config.ApiSerice;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import utils.CommonUtils;
import utils.Constant;
import utils.GsonTools;
import utils.HandlerUtil;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.countdown.MessageVerify2;

/**
 * 注册页
 */
public class Register extends BaseActivity implements View.OnClickListener, TextWatcher {

    private AppCompatEditText et_phone_number;
    private AppCompatEditText et_validate_code;
    private AppCompatEditText et_password;
    private AppCompatEditText et_confirm_password;
    private AppCompatTextView tv_user_xieyi;
    private AppCompatButton btn_validate_code;
    private AppCompatButton btn_register;
    private AppCompatEditText aet_yaoqingcode;
    MessageVerify2 verify;
    boolean running = false;
    /**
     * Handles countdown messages. what 1 carries the remaining time as a String of milliseconds,
     * shown as whole seconds: "42500" / 1000 = 42. what 2 ends the countdown, clears running, and
     * restores the button's label and enabled state. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("NewApi")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ((TextView) findViewById(R.id.btn_validate_code)).setText(getString(R.string.tv_get_code, Long.valueOf(Long.valueOf((String) msg.obj) / 1000)));
                    break;
                case 2:
                    running = false;
                    ((TextView) findViewById(R.id.btn_validate_code)).setEnabled(true);
                    ((TextView) findViewById(R.id.btn_validate_code)).setText(R.string.getCode);
                    break;
            }
            return false;
        }
    });

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        hideSupportActionBar();
        verify = new MessageVerify2(this);
        // The handler is passed to the countdown helper here, before any code request can start
        // it.
        verify.init(handler, 59);
        setBack2();
        setTitle("注册");
        ButterKnife.bind(this);
        initViewid();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_register;
    }

    private void initViewid() {
        et_phone_number = (AppCompatEditText) findViewById(R.id.et_phone_number);
        et_validate_code = (AppCompatEditText) findViewById(R.id.et_validate_code);
        et_password = (AppCompatEditText) findViewById(R.id.et_password);
        et_confirm_password = (AppCompatEditText) findViewById(R.id.et_confirm_password);
        tv_user_xieyi = (AppCompatTextView) findViewById(R.id.tv_user_xieyi);
        btn_validate_code = (AppCompatButton) findViewById(R.id.btn_validate_code);
        btn_register = (AppCompatButton) findViewById(R.id.btn_register);
        btn_validate_code.setOnClickListener(this);
        btn_register.setEnabled(true);
        btn_register.setOnClickListener(this);
        tv_user_xieyi.setOnClickListener(this);
        aet_yaoqingcode = (AppCompatEditText) findViewById(R.id.aet_yaoqingcode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Registration is sent only when check() returns true.
                if (check()) {
                    getlogin();
                }
                break;
            case R.id.btn_validate_code:
                getCode();
                break;
            case R.id.tv_user_xieyi:
                startActivity(new Intent(Register.this, WebActivity.class));
                break;
            default:
                break;
        }
    }

    public void getCode() {
        String et_phone_number_input = et_phone_number.getText().toString().trim();
        Long timetamp = ParamsUtils.getTimetamp();
        String timestring = timetamp.toString();
        // The checks run in order: empty, then not exactly 11 characters, then no network. Only
        // the first failing one is toasted, and no request is sent. The length check counts
        // characters only, so any 11-character entry passes it.
        if (TextUtils.isEmpty(et_phone_number_input)) {
            showToast("手机号不能为空");
        } else if (et_phone_number_input.length() != 11) {
            showToast("手机号不正确");
        } else if (!CommonUtils.isNetworkConnected(this)) {
            showToast("没有网络");
        } else {
            // The map mirrors the posted fields so the sign is computed over exactly what is sent.
            // A field added to one must be added to the other.
            Map<String, String> params = new HashMap<>();
            params.put("phone", et_phone_number_input);
            params.put("timestamp", timestring);
            String sign = HttpUtil.getParams(params);
            // The request is sent as a multipart form and tagged with this activity, which lets
            // onDestroy cancel it.
            OkGo.<String>post(ApiSerice.COMMON_SEND_CODE)
                    .tag(this)
                    .params("phone", et_phone_number_input)
                    .params("timestamp", timestring)
                    .params("sign", sign)
                    .isMultipart(true)
                    .execute(new StringCallback() {
                        @Override
                        public void onSuccess(Response<String> response) {
                            response.body();
                            // The countdown starts and the button is disabled only after the
                            // server answers successfully, so a failed request leaves the button
                            // usable for another try.
                            verify.start();
                            running = true;
                            ((TextView) findViewById(R.id.btn_validate_code)).setEnabled(false);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the OkGo requests tagged with this activity, such as a pending code request,
        // when the screen closes.
        OkGo.getInstance().cancelTag(this);
    }

    public void getlogin() {
        // Declared final because the delayed runnable that runs after a successful registration
        // puts this number into the result intent.
        final String et_phone_number_input = et_phone_number.getText().toString().trim();
        String et_validate_code_input = et_validate_code.getText().toString().trim();
        String et_password_input = et_password.getText().toString().trim();
        String invite_code_input = aet_yaoqingcode.getText().toString().trim();
        Long timetamp = ParamsUtils.getTimetamp();
        String timestring = timetamp.toString();
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", et_phone_number_input);
        params.put("password", et_password_input);
        params.put("phone_code", et_validate_code_input);
        // rid is always the literal "android" and is included in the signed fields.
        params.put("rid", "android");
        params.put("invite_code", invite_code_input);
        params.put("timestamp", timestring);
        String sign = HttpUtil.getParams(params);
        OkHttpUtils.post()
                .tag(this)
                .url(ApiSerice.COMMON_REGISTER)
                .addParams("phone", et_phone_number_input)
                .addParams("password", et_password_input)
                .addParams("phone_code", et_validate_code_input)
                .addParams("rid", "android")
                .addParams("invite_code", invite_code_input)
                .addParams("timestamp", timestring)
                .addParams("sign", sign)
                .build()
                .execute(new com.zhy.http.okhttp.callback.StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        showToast("注册失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String bodys, int id) {
                        try {
                            registbean info;
                            // Parsing and the code comparison sit inside the try. Malformed JSON
                            // or a null code ends in printStackTrace with no toast.
                            info = GsonTools.changeGsonToBean(bodys, registbean.class);
                            if (info.getCode().equals("200")) {
                                showToast("恭喜您零工王注册成功 ");
                                // The 1500 ms delay leaves the toast visible before finish. The
                                // caller receives result 1119 with the registered phone as phonecode.
                                HandlerUtil.getInstance(Register.this).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.putExtra("phonecode", et_phone_number_input);
                                        setResult(Constant.REGIST_CODE, intent);
                                        finish();
                                    }
                                }, 1500);
                            } else {
                                // Any code other than "200" shows the server's msg and keeps the
                                // screen open so the user can correct the input.
                                showToast(info.getMsg());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 判断注册信息是否输入正确
     */
    private boolean check() {
        String et_phone_number_input = et_phone_number.getText().toString().trim();
        String et_validate_code_input = et_validate_code.getText().toString().trim();
        String et_password_input = et_password.getText().toString().trim();
        String et_confirm_password_input = et_confirm_password.getText().toString().trim();
        // result stays false unless every check passes; the checks run in order and stop at the
        // first failure. For example, phone 13800138000, a code entered, and password 1234567
        // confirmed identically fails only the length rule and shows the 8-digit message, provided
        // HttpUtil.checkpassword accepts that password.
        boolean result = false;
        if (TextUtils.isEmpty(et_phone_number_input)) {
            showToast("手机号不能为空");
        } else if (et_phone_number_input.length() != 11) {
            showToast("手机号不正确");
        } else if (TextUtils.isEmpty(et_validate_code_input)) {
            showToast("验证码");
        } else if (TextUtils.isEmpty(et_password_input)) {
            showToast("密码不能为空");
        } else {
            // HttpUtil.checkpassword runs before the match and length checks; when it returns
            // false, result stays false.
            boolean checkpassword = HttpUtil.checkpassword(et_password_input);
            if (!checkpassword) {
            } else if (!et_password_input.equals(et_confirm_password_input)) {
                showToast("两次密码不同");
            } else if (et_password_input.length() != 8) {
                showToast("请输入8位数字密码");
            } else if (et_confirm_password_input.length() != 8 && et_confirm_password_input.length() != 8) {
                showToast("请输入8位数字密码");
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
