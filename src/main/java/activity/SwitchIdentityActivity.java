/*
 * Shows the user's current role, read from the "typechange" extra, and on confirmation posts a
 * signed role change to the server. initView reads that extra once into identitytype. The value
 * labels the screen, and later it sets both the request's role_type and the role stored after
 * success. A click on the switch button opens the loading dialog and then Changerole sends the
 * POST. Its callback closes the dialog on every outcome; on code "200" it stores the other role as
 * login_type and opens HomeActivity in that role.
 */
package activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import base.BaseActivity;

import bean.Versionbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import java.util.HashMap;
import java.util.Map;

import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class SwitchIdentityActivity extends BaseActivity implements View.OnClickListener {


    private AppCompatButton btn_return;

    private Dialog loadingDialog;
    private AppCompatButton btn_switch_identity;
    private AppCompatTextView tv_switch_identity;


    /**
     * Expected to be "foundjob" or "recruit". Any other value leaves the labels at their layout
     * text and makes Changerole send an empty role_type.
     */
    private String identitytype;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("切换身份");
        btn_switch_identity = (AppCompatButton) findViewById(R.id.btn_switch_identity);
        btn_switch_identity.setOnClickListener(this);
        btn_return = (AppCompatButton) findViewById(R.id.btn_return);
        btn_return.setOnClickListener(this);

        tv_switch_identity = (AppCompatTextView) findViewById(R.id.tv_switch_identity);
        btn_switch_identity.setOnClickListener(this);

        identitytype = getIntent().getStringExtra("typechange");
        // The two known values mirror each other: the text names the current role, and the button
        // names the role a click switches to.
        if (identitytype.equals("foundjob")) {
            tv_switch_identity.setText("您当前的身份是“应聘方”");
            btn_switch_identity.setText("切换为“招聘方”");
        } else if (identitytype.equals("recruit")) {
            tv_switch_identity.setText("您当前的身份是“招聘方”");
            btn_switch_identity.setText("切换为“应聘方”");
        }
    }

    @Override
    public int setContentView() {
        return R.layout.activity_switch_identity;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.btn_switch_identity:
                // The loading dialog opens before the request. finishDialog is called once the
                // response is handled or in onError.
                ShowDialog();

                Changerole();

                break;

        }
    }

    /**
     * 更换用户身份
     */

    private void Changerole() {
        // Token saved at login; an empty string is sent when none was stored.
        String token = SharePrefUtil.getString(this, "parttoken", "");
        String rolertpe = "";
        // role_type follows the current identity: foundjob gives "1", recruit gives "2", and
        // anything else stays an empty string.
        if (identitytype.equals("foundjob")) {
            rolertpe = "1";
        } else if (identitytype.equals("recruit")) {
            rolertpe = "2";
        }
        Map<String, String> paramValues = new HashMap<>();
        String timestamp = ParamsUtils.getTimetamp2();
        paramValues.put("timestamp", timestamp);
        paramValues.put("role_type", rolertpe);
        paramValues.put("token", token);
        // The sign is computed from a map holding exactly the three values posted below, so the
        // map and the posted params must stay identical.
        String sign = HttpUtil.getParams(paramValues);

        OkGo.<String>post(ApiSerice.SET_ROLE)
                .params("role_type", rolertpe)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {

                            String body = response.body();
                            // Versionbean is read only for its code and msg. A body that fails to
                            // parse, or that has no code, throws into the catch, which still
                            // closes the dialog and shows a generic failure.
                            Versionbean info = GsonTools.changeGsonToBean(body, Versionbean.class);

                            if (info.getCode().equals("200")) {

                                finishDialog();
                                // Both the stored login_type and the HomeActivity extra are set to
                                // the opposite of the current identity, so the home screen opens
                                // in the new role.
                                if (identitytype.equals("foundjob")) {
                                SharePrefUtil.saveString(SwitchIdentityActivity.this, "login_type", "recruit");
                                startActivity(new Intent(SwitchIdentityActivity.this, HomeActivity.class).putExtra("identitytype", "recruit"));
                                } else if (identitytype.equals("recruit")) {
                                    SharePrefUtil.saveString(SwitchIdentityActivity.this, "login_type", "foundjob");
                                    startActivity(new Intent(SwitchIdentityActivity.this, HomeActivity.class).putExtra("identitytype", "foundjob"));
                                }

                            } else {
                                finishDialog();
                                // A non-200 reply shows the server's own message.
                                showToast(info.getMsg());
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            finishDialog();
                            showToast("切换失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Network or HTTP errors only close the dialog; no message is shown.
                        super.onError(response);
                        finishDialog();
                    }
                });

    }

}
