/*
 * Withdrawal screen where the user picks a bank card in BankCordChange and enters an amount;
 * Updata validates both and posts a signed COMMON_WITHDRAW request. The card id and display name
 * come back through onActivityResult under the Bank_Code request code, and the id is kept in
 * cardId, which Updata requires. The confirm button first reads the stored "trycheck" flag: when
 * it is false a dialog is shown and either choice proceeds to Updata, otherwise Updata runs at
 * once. A "200" reply closes the screen, and other codes show the server's message.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import base.BaseActivity;

import bean.registbean;

import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import config.ApiSerice;

import dialog.IAlertDialog;

import java.util.HashMap;
import java.util.Map;

import utils.Constant;
import utils.GsonTools;
import utils.HttpUtil;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class Putforward extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_select_bank_card;
    private AppCompatTextView atv_bankcard;
    /**
     * Null until a card comes back from BankCordChange; Updata refuses to submit without it.
     */
    private String cardId;
    private AppCompatEditText et_amount;
    private AppCompatButton btn_confirm;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("提现");
        ll_select_bank_card = (LinearLayout) findViewById(R.id.ll_select_bank_card);
        ll_select_bank_card.setOnClickListener(this);
        atv_bankcard = (AppCompatTextView) findViewById(R.id.atv_bankcard);
        et_amount = (AppCompatEditText) findViewById(R.id.et_amount);
        btn_confirm = (AppCompatButton) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(this);
        et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                }
            }
        });

    }

    @Override
    public int setContentView() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // trycheck defaults to true when nothing is stored, which skips the dialog.
                boolean trycheck = SharePrefUtil.getBoolean(this, "trycheck", true);
                if (!trycheck) {
                    new IAlertDialog.Builder(this)
                            .setIAlertDialogListener(new IAlertDialog.IAlertDialogListener() {
                                // Cancel and confirm both submit the withdrawal, so the dialog
                                // never stops it.
                                @Override
                                public void onCancle() {
                                    Updata();
                                }

                                @Override
                                public void onConfirm() {
                                    Updata();
                                }
                            })
                            .create()
                            .show();

                } else {

                    Updata();
                }

                break;
            case R.id.ll_select_bank_card:
                Intent intent = new Intent(this, BankCordChange.class);
                intent.putExtra("banktype", "tixian");
                // The chosen card arrives in onActivityResult under this same request code.
                startActivityForResult(intent, Constant.Bank_Code);

                break;
        }

    }

    private void Updata() {
        String token = SharePrefUtil.getString(Putforward.this, "parttoken", "");
        // The trimmed text is what gets sent, but the length checks below measure the untrimmed
        // field.
        String money = et_amount.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            showToast("请输入提现金额");
        } else if ((et_amount.length()) < 3) {
            showToast("提现金额必须为整百");
        } else {
            // Given the branch above, this condition holds for every input that reaches it; the
            // amount passes on only when HttpUtil.getmoeny returns true.
            if (et_amount.length() >= 3) {
                boolean s = HttpUtil.getmoeny(money);
                if (!s) {
                    showToast("提现金额必须为整百");
                    return;
                }
            }
            // The card check comes after the amount checks, so a bad amount is reported before a
            // missing card.
            if (TextUtils.isEmpty(cardId)) {
                showToast("请选择银行卡");
                return;
            }
            Map<String, String> paramValues = new HashMap<>();
            paramValues.put("amount", money);
            paramValues.put("card_id", cardId);
            paramValues.put("token", token);
            // The timestamp is stored in the map once and read back for the request, so the sent
            // value matches the one that was signed.
            paramValues.put("timestamp", ParamsUtils.getTimetamp2());
            String sign = HttpUtil.getParams(paramValues);
            PostRequest<String> stringPostRequest = OkGo.<String>post(ApiSerice.COMMON_WITHDRAW)
                    .params("amount", money)
                    .params("card_id", cardId)
                    .params("token", token)
                    .params("timestamp", paramValues.get("timestamp"))
                    .params("sign", sign);
            stringPostRequest.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        final String body = response.body();
                        registbean info = GsonTools.changeGsonToBean(body, registbean.class);
                        if (info.getCode().equals("200")) {
                            // Success closes the screen without a message; the wallet screen that
                            // opened it refetches the balance in onResume.
                            finish();
                        } else {
                            showToast(info.getMsg());
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constant.Bank_Code) {
            if (data != null) {
                cardId = data.getStringExtra("cardId");
                String cardname = data.getStringExtra("cardname");
                atv_bankcard.setText(cardname);
            }
        }
    }
}
