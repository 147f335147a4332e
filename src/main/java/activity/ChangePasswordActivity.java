/*
 * Handles two password flows chosen by the "forgetpasswrod" extra. "1" is a forgotten-password
 * reset with a blank phone field; "2" is a change with the phone filled from preferences and
 * locked. The code button validates the phone and calls getCode, which on success starts the
 * MessageVerify2 countdown and disables the button. The handler then updates the button text and
 * re-enables it when the countdown ends. The submit button runs checkPass and, only if it passes,
 * Updata. Both requests sign the same fields they send through HttpUtil.getParams.
 */
package activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private AppCompatButton btn_register;
	private AppCompatButton btn_validate_code;
	private AppCompatEditText et_phone_number;

	private AppCompatEditText et_validate_code;
	private AppCompatEditText et_password;
	private AppCompatEditText et_confirm_password;
	private AppCompatImageView iv_account;
	private AppCompatImageView iv_validate_code;
	/**
	 * Created in initView with the handler. Its messages drive the code button's countdown text.
	 */
	MessageVerify2 verify;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		setBack();
		Intent intent = getIntent();
		if (intent != null) {
			// The key must match the sender's spelling exactly.
			forgetpassword = intent.getStringExtra("forgetpasswrod");
		}
		// Any mode other than "1" or "2" keeps the default title and an empty phone.
		if (forgetpassword.equals("1")) {
			setTitle("忘记密码");
		} else if (forgetpassword.equals("2")) {
			setTitle("修改密码");
			phone = SharePrefUtil.getString(this,"now_phone","");
		}

		verify = new MessageVerify2(ChangePasswordActivity.this);
		verify.init(handler, 59L);
		// Must run after forgetpassword and phone are set, because initViewId reads both.
		initViewId();
	}

	private void initViewId() {
		et_phone_number = (AppCompatEditText) findViewById(R.id.et_phone_number);
		et_validate_code = (AppCompatEditText) findViewById(R.id.et_validate_code);
		et_password = (AppCompatEditText) findViewById(R.id.et_password);
		et_confirm_password = (AppCompatEditText) findViewById(R.id.et_confirm_password);
		btn_validate_code = (AppCompatButton) findViewById(R.id.btn_validate_code);
		btn_validate_code.setOnClickListener(this);
		et_phone_number.setEnabled(true);
		iv_account = (AppCompatImageView) findViewById(R.id.iv_account);
		btn_register = (AppCompatButton) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(this);
		btn_register.setEnabled(true);
		iv_account.setEnabled(true);
		iv_validate_code = (AppCompatImageView) findViewById(R.id.iv_validate_code);
		if (forgetpassword.equals("1")) {
			btn_register.setText("立即更改");
		} else if (forgetpassword.equals("2")) {
			btn_register.setText("确认修改");
		}

		// In mode "1" phone is still "", so the field starts blank.
		et_phone_number.setText(phone);
		if (forgetpassword.equals("2")) {
			// In mode "2" the prefilled number cannot be focused or edited.
			et_phone_number.setCursorVisible(false);
			et_phone_number.setFocusable(false);
			et_phone_number.setFocusableInTouchMode(false);
		}
	}

	@Override
	public int setContentView() {
		return R.layout.activity_change_password;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_validate_code:
				String et_phone_number_trim = et_phone_number.getText().toString().trim();
				boolean check = HttpUtil.check(et_phone_number_trim);
				if (check) {
					getCode();
				}

				break;
			case R.id.btn_register:
				boolean checkpass = checkPass();
				if (checkpass) {
					Updata();
				}
				break;
		}
	}

	/**
	 * Default to "" and are overwritten in initView before the views read them.
	 */
	private String forgetpassword = "";
	private String phone = "";

	/**
	 * Checks run in order: phone via HttpUtil.check, non-empty code, password via
	 * HttpUtil.checkpassword, then a matching confirmation. The first failure stops the chain, and
	 * true is returned only when all pass.
	 */
	private boolean checkPass() {
		boolean ischeck = false;
		String et_phone_number_trim = et_phone_number.getText().toString().trim();
		String validate_code = et_validate_code.getText().toString().trim();
		String et_password_trim = et_password.getText().toString().trim();
		String confirm_password = et_confirm_password.getText().toString().trim();

		boolean check = HttpUtil.check(et_phone_number_trim);
		if (check) {

			if (TextUtils.isEmpty(validate_code)) {
				showToast(getString(R.string.stringcode));
			} else {
				boolean checkpassword = HttpUtil.checkpassword(et_password_trim);
				if (checkpassword) {
					if (TextUtils.isEmpty(confirm_password) || !et_password_trim.equals(confirm_password)) {
						showToast(R.string.passwordfail);
					} else {
						ischeck = true;
					}
				}
			}
		}
		return ischeck;
	}

	private void Updata() {

		String et_phone_number_trim = et_phone_number.getText().toString().trim();
		String validate_code = et_validate_code.getText().toString().trim();
		String et_password_trim = et_password.getText().toString().trim();
		String confirm_password = et_confirm_password.getText().toString().trim();


		// The sign covers exactly the four fields posted below. The same timestamp string goes
		// into both, so they agree.
		Map<String, String> paramValues = new HashMap<>();
		paramValues.put("phone", et_phone_number_trim);
		String timestamp = ParamsUtils.getTimetamp2();
		paramValues.put("timestamp", timestamp);
		paramValues.put("phone_code", validate_code);
		paramValues.put("password", et_password_trim);
		String params = HttpUtil.getParams(paramValues);

		OkGo.<String>post(ApiSerice.COMMON_RESET)
				.params("phone", et_phone_number_trim)
				.params("timestamp", timestamp)
				.params("password", et_password_trim)
				.params("phone_code", validate_code)
				.params("sign", params)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							String body = response.body();
							registbean info = GsonTools.changeGsonToBean(body, registbean.class);
							if (info.getCode().equals("200")) {
								// Only the change flow calls Codejudge before the toast and
								// finish.
								if (forgetpassword.equals("2")) {
									Codejudge.getInstance().codenumber("060001", ChangePasswordActivity.this);
								}
								showToast("修改成功");
								finish();
							} else {
								showToast(info.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Response<String> response) {
						super.onError(response);
						// A transport failure always shows the failure toast.
						showToast("修改失败");
					}
				});

	}


	public void getCode() {

		String et_phone_number_input = et_phone_number.getText().toString().trim();

		Long timetamp = ParamsUtils.getTimetamp();
		String timestring = timetamp.toString();
		boolean networkConnected = CommonUtils.isNetworkConnected(this);

		// Connectivity is checked before the phone is validated or anything is sent.
		if (!networkConnected) {
			showToast("没有网络");
		} else {
			boolean check = HttpUtil.check(et_phone_number_input);
			if (check) {
				Map<String, String> paramValues = new HashMap<>();
				paramValues.put("phone", et_phone_number_input);
				paramValues.put("timestamp", timestring);
				String params = HttpUtil.getParams(paramValues);
				OkGo.<String>post(ApiSerice.COMMON_SEND_CODE)
						.params("phone", et_phone_number_input)
						.params("timestamp", timestring)
						.params("sign", params)
						.execute(new StringCallback() {
							@Override
							public void onSuccess(Response<String> response) {
								try {
									String body = response.body();
									registbean info = GsonTools.changeGsonToBean(body, registbean.class);
									if (info.getCode().equals("200")) {
										// The countdown starts, and the button is disabled, only
										// on a "200" reply. On any other code the user may retry
										// at once.
										verify.start();
										running = true;
										showToast(getString(R.string.save_success));
										((TextView) findViewById(R.id.btn_validate_code)).setEnabled(false);
									} else {
										showToast(getString(R.string.save_fail));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
			}
		}
	}

	boolean running = false;
	/**
	 * For what 1, msg.obj is a String of milliseconds divided by 1000 for the label, so "45000"
	 * shows 45 through tv_get_code. For what 2, running is cleared and the button is reset and
	 * re-enabled.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		@SuppressLint("NewApi")
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					((TextView) findViewById(R.id.btn_validate_code)).setText(ChangePasswordActivity.this.getString(R.string.tv_get_code,Long.valueOf(((Long.valueOf((String)msg.obj)).longValue()) / 1000L)));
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



	/**
	 * Marks iv_account selected when the text before a change is non-empty, and unselected when
	 * the text after a change trims to empty.
	 */
	private TextWatcher mTextChangeList = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			if (!TextUtils.isEmpty(s) && s.length() > 0)
				iv_account.setSelected(true);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String trim = s.toString().trim();
			if (TextUtils.isEmpty(trim) && trim.length() < 1)
				iv_account.setSelected(false);
		}
	};
}
