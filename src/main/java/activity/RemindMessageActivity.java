/*
 * Lets the user view and change four reminder settings (voice, shake, SMS and do-not-disturb),
 * each shown by a SwitchButton. On start, NetRemind posts the stored token with a timestamp and a
 * sign, and showinfo copies the returned 0/1 values onto the switches. Each switch change goes
 * through onCheckedChanged to BaocunRemind, which posts the setting's type and its new status to
 * the update endpoint. Server errors are shown as toasts, and failed updates are also passed to
 * Codejudge.
 */
package activity;

import android.os.Bundle;

import base.BaseActivity;

import bean.MessageSet;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import config.ApiSerice;

import java.util.HashMap;
import java.util.Map;

import utils.Codejudge;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

import wedgets.SwitchButton;

/**
 * 提醒消息
 */
public class RemindMessageActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {
    private SwitchButton switch_button1;
    private SwitchButton switch_button2;
    private SwitchButton switch_button3;
    private SwitchButton switch_button4;
    /**
     * Last status sent for each switch, 1 for on and 0 for off; voice1 to voice4 pair with
     * switch_button1 to switch_button4 in order.
     */
    private int voice1 = 0;
    private int voice2 = 0;
    private int voice3 = 0;
    private int voice4 = 0;
    private String token;

    @Override
    public int setContentView() {
        return R.layout.activity_setting_tip;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The token is read from preferences with an empty default. Both requests send it and sign
        // it, so it must be read before NetRemind runs.
        token = SharePrefUtil.getString(this, "parttoken", "");
        setBack();
        setTitle("提醒设置");
        initViewId();
        NetRemind();
    }

    private void initViewId() {
        switch_button1 = (SwitchButton) findViewById(R.id.switch_button1);
        switch_button2 = (SwitchButton) findViewById(R.id.switch_button2);
        switch_button3 = (SwitchButton) findViewById(R.id.switch_button3);
        switch_button4 = (SwitchButton) findViewById(R.id.switch_button4);
        switch_button1.setOnCheckedChangeListener(this);
        switch_button2.setOnCheckedChangeListener(this);
        switch_button3.setOnCheckedChangeListener(this);
        switch_button4.setOnCheckedChangeListener(this);
    }

    private void NetRemind() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // getTimetamp2 returns a String, so the value goes into both the signed map and the posted
        // params unchanged.
        String timestamp = ParamsUtils.getTimetamp2();
        params.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(params);
        OkGo.<String>post(ApiSerice.MESSAGE_SET)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        MessageSet info = GsonTools.changeGsonToBean(body, MessageSet.class);
                        if (info.getCode().equals("200")) {
                            // Only on code 200 is the nested MessageSetBean unwrapped and applied
                            // to the switches. Otherwise the server's msg is shown and the
                            // switches keep their layout state.
                            MessageSet.DataBean.MessageSetBean messageSet = info.getData().getMessageSet();
                            showinfo(messageSet);
                        } else {
                            showToast(info.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    private void showinfo(MessageSet.DataBean.MessageSetBean messageSet) {
        // Each setting is checked on its own, and any value other than 0 or 1 leaves its switch as
        // it was. For example, voice 1, shake 0, sms 2 and nomessage 1 turn switch 1 on, switch 2
        // off, leave switch 3 unchanged and turn switch 4 on.
        if (messageSet.getVoice() == 0) {
            switch_button1.setChecked(false);
        } else if (messageSet.getVoice() == 1) {
            switch_button1.setChecked(true);
        }
        if (messageSet.getShake() == 0) {
            switch_button2.setChecked(false);
        } else if (messageSet.getShake() == 1) {
            switch_button2.setChecked(true);
        }
        if (messageSet.getSms() == 0) {
            switch_button3.setChecked(false);
        } else if (messageSet.getSms() == 1) {
            switch_button3.setChecked(true);
        }
        if (messageSet.getNomessage() == 0) {
            switch_button4.setChecked(false);
        } else if (messageSet.getNomessage() == 1) {
            switch_button4.setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Each switch maps to one type string for BaocunRemind (1 voice, 2 shake, 3 sms, 4
        // nomessage), and the new state is turned into 1 or 0 before sending.
        switch (view.getId()) {
            case R.id.switch_button1:
                if (isChecked) {
                    voice1 = 1;
                    BaocunRemind("voice", voice1);
                } else {
                    voice1 = 0;
                    BaocunRemind("voice", voice1);
                }
                break;
            case R.id.switch_button2:
                if (isChecked) {
                    voice2 = 1;
                    BaocunRemind("shake", voice2);
                } else {
                    voice2 = 0;
                    BaocunRemind("shake", voice2);
                }
                break;
            case R.id.switch_button3:
                if (isChecked) {
                    voice3 = 1;
                    BaocunRemind("sms", voice3);
                } else {
                    voice3 = 0;
                    BaocunRemind("sms", voice3);
                }
                break;
            case R.id.switch_button4:
                if (isChecked) {
                    voice4 = 1;
                    BaocunRemind("nomessage", voice4);
                } else {
                    voice4 = 0;
                    BaocunRemind("nomessage", voice4);
                }
                break;
        }
    }

    //type:设置类型分别为 语音：voice,震动：shake，短信：sms，免打扰：nomessage
    //status:设置状态 0：关闭 1：开启
    private void BaocunRemind(String type, int status) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        // status is sent as the text "1" or "0". The same string goes into the signed map and the
        // posted params, so the sign matches what is sent.
        params.put("status", status + "");
        params.put("token", token);
        String timestamp = ParamsUtils.getTimetamp2();
        params.put("timestamp", timestamp);
        String sign = HttpUtil.getParams(params);
        OkGo.<String>post(ApiSerice.MESSAGE_SET_UPDATE)
                .params("type", type)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("status", status + "")
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        MessageSet info = GsonTools.changeGsonToBean(body, MessageSet.class);
                        if (info.getCode().equals("200")) {
                            // On success the returned data is read but not applied to the
                            // switches, which already show the state the user chose.
                            info.getData().getMessageSet();
                        } else {
                            showToast(info.getMsg());
                            // On failure, the code and this activity are passed to Codejudge after
                            // the toast.
                            Codejudge.getInstance().codenumber(info.getCode(), RemindMessageActivity.this);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }
}
