/*
 * Lets the user choose a role and reports that choice to the server, then opens the matching
 * profile setup screen. A button click maps to role type 1 or 2, uploadRoleType posts it with the
 * stored token, a timestamp and a sign, and a "200" reply starts SettingUserInfoActivity for 1 or
 * SettingEmployeeInfoActivity for 2. The request is tagged with this activity so onDestroy can
 * cancel it.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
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

import utils.GsonTools;
import utils.HttpUtil;
import utils.Logger;
import utils.ParamsUtils;
import utils.SharePrefUtil;

public class SelectIdentityActivity extends BaseActivity implements View.OnClickListener {

	private AppCompatButton btn_found_word;
	private AppCompatButton btn_recruitment;
	private String token;

	@Override
	public void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		setTitle("选择你的身份");
		hideSupportActionBar();

		initViewid();
	}

	@Override
	public int setContentView() {
		return R.layout.activity_select_identity;
	}

	private void initViewid() {
		btn_found_word = (AppCompatButton) findViewById(R.id.btn_found_word);
		btn_recruitment = (AppCompatButton) findViewById(R.id.btn_recruitment);
		btn_found_word.setOnClickListener(this);
		btn_recruitment.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// btn_found_word sends role type 2 and btn_recruitment sends role type 1; other views send
		// nothing.
		int mRoleType;
		switch (v.getId()) {
		case R.id.btn_found_word:
			mRoleType = 2;
			uploadRoleType(mRoleType);
			break;

		case R.id.btn_recruitment:
			mRoleType = 1;
			uploadRoleType(mRoleType);
			break;
		}
	}

	/**
	 * The role is final so the response callback can choose which screen to open.
	 */
	private void uploadRoleType(final int mRoleType) {
		token = SharePrefUtil.getString(this, "parttoken", "");
		Map<String, String> paramValues = new HashMap<String, String>();

		// One timestamp value goes into both the signed map and the posted parameters, so the two
		// always match.
		Long timetamp = ParamsUtils.getTimetamp();
		String timestring = timetamp.toString();
		paramValues.put("role_type", mRoleType + "");
		paramValues.put("token", token);
		paramValues.put("timestamp", timestring);
		String params = HttpUtil.getParams(paramValues);
		String sign = params;

		// The tag lets onDestroy cancel this request if the screen closes before the reply
		// arrives.
		OkGo.<String>post(ApiSerice.COMMON_SET_ROLE)
				.tag(this)
				.params("role_type", mRoleType + "")
				.params("token", token)
				.params("timestamp", timestring)
				.params("sign", sign)
				.execute(new StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						Logger.i(" -- " + response);

						try {
							String body = response.body();
							registbean info = GsonTools.changeGsonToBean(body, registbean.class);
							// Only a "200" reply opens the next screen; this activity stays open
							// behind it.
							if (info.getCode().equals("200")) {
								if (mRoleType == 1) {
									startActivity(new Intent(SelectIdentityActivity.this, SettingUserInfoActivity.class));
								} else if (mRoleType == 2) {
									startActivity(new Intent(SelectIdentityActivity.this, SettingEmployeeInfoActivity.class));
								}

							} else {
								showToast(info.getMsg());
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any exception, including a body that cannot be parsed, ends in a
							// retry toast instead of a crash.
							showToast("数据解析失败，请重试");
						}
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every request tagged with this activity, so no callback runs against a destroyed
		// screen.
		OkGo.getInstance().cancelTag(this);
	}
}
