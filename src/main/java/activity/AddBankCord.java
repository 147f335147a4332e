/*
 * Collects a card holder, card number and bank name, checks them, and posts them with the stored
 * token, a timestamp and a sign built from those same five values. onClick runs isCheak before
 * AddBank, so no request leaves with a bad field. While the request is in flight the confirm
 * button is disabled, and it is enabled again in onFinish whatever the outcome. A "200" code sets
 * RESULT_OK and closes the screen; any other code is shown and handed to Codejudge along with this
 * activity.
 */
package activity;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextUtils;
import android.view.View;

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
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

/**
 * 添加银行卡. Posts the holder, the card number and the bank to ADD_BANK_CODR and closes on
 * success; BankCordChange reloads its list when it comes back to the front.
 */
public class AddBankCord extends BaseActivity implements View.OnClickListener {

    private AppCompatEditText et_card_name;
    private AppCompatEditText et_card_num;
    private AppCompatEditText et_bank_name;
    private AppCompatButton btn_confirm;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("添加银行卡");
        // These ids must exist in activity_add_bank_cord, the layout that setContentView returns.
        et_card_name = (AppCompatEditText) findViewById(R.id.et_card_name);
        et_card_num = (AppCompatEditText) findViewById(R.id.et_card_num);
        et_bank_name = (AppCompatEditText) findViewById(R.id.et_bank_name);
        btn_confirm = (AppCompatButton) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_add_bank_cord;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (isCheak()) {
                    AddBank();
                }
                break;
        }
    }

    /**
     * The card number with its spaces taken out.
     */
    private String cardNum() {
        // Example: "6222 0212 3456 7890" becomes "6222021234567890", 16 digits, which passes
        // isCheak. The check and the request both use this helper, so what is validated is what is
        // sent.
        return et_card_num.getText().toString().replace(" ", "").trim();
    }

    /**
     * Checks the fields in screen order and toasts only the first one that is wrong. A card number
     * is 12 to 19 digits.
     */
    private boolean isCheak() {
        // Stays false unless every branch below passes.
        boolean z = false;
        String name = et_card_name.getText().toString().trim();
        String card_num = cardNum();
        String bank_name = et_bank_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入持卡人姓名");
        } else if (!card_num.matches("\\d{12,19}")) {
            showToast("请输入正确的银行卡号");
        } else if (TextUtils.isEmpty(bank_name)) {
            showToast("请输入开户银行");
        } else {
            z = true;
        }
        return z;
    }

    /**
     * 添加银行卡. The sign covers exactly the fields posted with it.
     */
    private void AddBank() {
        // An empty string is sent when no token has been stored.
        String token = SharePrefUtil.getString(AddBankCord.this, "parttoken", "");
        String name = et_card_name.getText().toString().trim();
        String card_num = cardNum();
        String bank_name = et_bank_name.getText().toString().trim();
        // The sign and the posted field use this one timestamp, so the two always agree.
        String timestamp = ParamsUtils.getTimetamp2();
        Map<String, String> paramValues = new HashMap<String, String>();
        paramValues.put("name", name);
        paramValues.put("card_num", card_num);
        paramValues.put("bank_name", bank_name);
        paramValues.put("token", token);
        paramValues.put("timestamp", timestamp);
        // The params below must carry the same names and values as this map, or the sign no longer
        // matches them.
        String sign = HttpUtil.getParams(paramValues);
        // Disabled so that a second tap cannot post the card again while the first request is
        // open.
        btn_confirm.setEnabled(false);
        OkGo.<String>post(ApiSerice.ADD_BANK_CODR)
                .tag(this)
                .params("name", name)
                .params("card_num", card_num)
                .params("bank_name", bank_name)
                .params("token", token)
                .params("timestamp", timestamp)
                .params("sign", sign)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            String body = response.body();
                            registbean info = GsonTools.changeGsonToBean(body, registbean.class);
                            // A body that fails to parse, or one with no code, throws and ends in
                            // the catch, which only logs; the screen then stays open with no
                            // toast.
                            if (info.getCode().equals("200")) {
                                showToast("添加成功");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showToast(info.getMsg());
                                Codejudge.getInstance().codenumber(info.getCode(), AddBankCord.this);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // onFinish still runs after this, so the button is enabled again for a
                        // retry.
                        showToast("添加失败，请检查网络");
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        btn_confirm.setEnabled(true);
                    }
                });
    }
}
