/*
 * Performs password or quick login from saved credentials and routes to a screen chosen by the
 * server's reply. autoLogin picks password login when a username is saved, else quick login when
 * an openid is saved; both requests sign their parameters, save the returned token under
 * parttoken, then open identity selection, phone binding or the home screen. Direct starts add the
 * new-task flag because the application context launches them. Failed replies show the server
 * message, and password login also hands the code to Codejudge.
 */
package utils;

import activity.HomeActivity;
import activity.ModifyPhoneActivity;
import activity.SelectIdentityActivity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import valtarix.PartTimeApplication;

import bean.LoginBean;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import config.ApiSerice;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class HeartBeatControl {
	/**
	 * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
	 */
	public static final int HEART_BEAT = 5 * 60 * 1000;
	private Context ctx;
	private boolean isStart = false;
	private Timer mTimer;
	private TimerTask timerTask;
	/**
	 * Lazily created shared instance; createHeartBeat is not synchronized and the constructor is
	 * public, so other instances can still exist.
	 */
	private static HeartBeatControl g_Instance;

	public HeartBeatControl(Context ctx) {
		this.ctx = ctx;
		mTimer = new Timer();
	}

	/**
	 * Only the first caller's context is kept; later arguments are ignored.
	 */
	public static HeartBeatControl createHeartBeat(Context ctx) {
		if (g_Instance == null) {
			g_Instance = new HeartBeatControl(ctx);
		}
		return g_Instance;
	}
	public void autoLogin(){//启动APP时如果存有账号或快捷登录凭证就自动登录
		String username = SharePrefUtil.getString(PartTimeApplication.getInstance(), "username", "");
		String password = SharePrefUtil.getString(PartTimeApplication.getInstance(), "password", "");
		String openid = SharePrefUtil.getString(PartTimeApplication.getInstance(), "opendid", "");
		String quicktype = SharePrefUtil.getString(PartTimeApplication.getInstance(), "quick_type", "");
		String headimg = SharePrefUtil.getString(PartTimeApplication.getInstance(), "headimg", "");
		String nick_name = SharePrefUtil.getString(PartTimeApplication.getInstance(), "nick_name", "");
		// A saved username wins even when an openid is also saved; with neither, no request is
		// sent.
		if (!TextUtils.isEmpty(username)) {
			this.getLogin(username,password);
		}else if (!TextUtils.isEmpty(openid) && TextUtils.isEmpty(username)){
			this.getQuickLogin(openid,quicktype,headimg,nick_name);
		}
	}
	public void startHeartBeat() {

	}

	/**
	 * Cancels only when a task exists and isStart is true; the Timer itself is not cancelled.
	 */
	public void stopHeartBeat() {
		if (timerTask != null && isStart) {
			timerTask.cancel();
			isStart = false;
		}
	}

	/**
	 * 正常登录
	 */
	public void getLogin(String et_username_trim,String ll_password_trim){
		// Registration id from preferences, empty if none is stored; it is both posted and signed.
		String RID = SharePrefUtil.getString(PartTimeApplication.getInstance(), "rid", "");
		Long timetamp = ParamsUtils.getTimetamp();
		String timestring = timetamp.toString();

		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("phone", et_username_trim);
		paramValues.put("password", ll_password_trim);
		paramValues.put("rid", RID);
		paramValues.put("timestamp", timestring);

		// The sign is computed from exactly the four values posted below, so adding a posted field
		// means adding it to this map too.
		String params = HttpUtil.getParams(paramValues);
		OkHttpUtils
				.post().tag(this)
				.url(ApiSerice.COMMON_LOGIN)
				.addParams("phone", et_username_trim)
				.addParams("password", ll_password_trim)
				.addParams("rid", RID)
				.addParams("timestamp", timestring)
				.addParams("sign", params)
				.build()
				.execute(new StringCallback() {

					// A network failure only logs the request id; no screen changes.
					@Override
					public void onError(Call call, Exception e, int id) {
						Logger.i("公告 -- "+id);
					}
					@Override
					public void onResponse(String   response, int id) {
						// Any parsing problem or missing data object lands in the catch below and
						// is only printed.
						try {
							String      body =  (response.toString());
							LoginBean info = GsonTools.changeGsonToBean(body, LoginBean.class);
							// Only code 200 counts as success; the token is saved before any
							// screen starts.
							if (info.getCode().equals("200")) {
								final int role_type = info.getData().getRole_type();//   用户身份类型 0 未选择  1招聘者 2 求职者
								int is_new_user = info.getData().getIs_new_user();//是否新用户
								int verify_status = info.getData().getVerify_status();//  认证状态

								SharePrefUtil.saveString(PartTimeApplication.getInstance(), "parttoken", info.getData().getToken());
								// role_type 0 means no role chosen, so is_new_user is stored and
								// identity selection opens; 1 opens HomeActivity as recruit, 2 as
								// foundjob, and other values open nothing.
								switch (role_type) {
									case 0:
										SharePrefUtil.saveString(PartTimeApplication.getInstance(), Constant.USERTYPE,"" + is_new_user);
										PartTimeApplication.getInstance().startActivity(new Intent(PartTimeApplication.getInstance(), SelectIdentityActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
										break;
									case 1:
										PartTimeApplication.getInstance().startActivity(new Intent(PartTimeApplication.getInstance(), HomeActivity.class).putExtra("identitytype", "recruit").putExtra("is_new_user", "" + is_new_user).putExtra("verify_status", "" + verify_status).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
										//发布者
										break;
									case 2:
										PartTimeApplication.getInstance().startActivity(new Intent(PartTimeApplication.getInstance(), HomeActivity.class).putExtra("identitytype", "foundjob").putExtra("is_new_user", "" + is_new_user).putExtra("verify_status", "" + verify_status).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
										//求职者
										break;
								}
							} else {
								ToastTool.showToast(info.getMsg());
								// The returned text is discarded; codenumber is called for its
								// side effects, which for session-ending codes clear the saved
								// credentials.
								Codejudge.getInstance().codenumber(info.getCode(),PartTimeApplication.getInstance());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

				});
	}
	/**
	 * 快捷登录
	 */
	public void getQuickLogin(String openid,String quickType,String headImg,String nickName){
		// Same signing scheme as getLogin, over the six posted values.
		String RID = SharePrefUtil.getString(PartTimeApplication.getInstance(), "rid", "");
		Long timetamp = ParamsUtils.getTimetamp();
		String timestring = timetamp.toString();
		Map<String, String> paramValues = new HashMap<String, String>();
		paramValues.put("openid", openid);
		paramValues.put("quick_type", quickType);
		paramValues.put("headimg", headImg);
		paramValues.put("nick_name", nickName);
		paramValues.put("rid", RID);
		paramValues.put("timestamp", timestring);

		String params = HttpUtil.getParams(paramValues);
		// Sent through OkGo rather than OkHttpUtils, so the reply arrives in onSuccess with the
		// body inside the Response.
		OkGo.<String>post(ApiSerice.QUICK_LOGIN)
				.tag(this)
				.params("openid", openid)
				.params("quick_type", quickType)
				.params("headimg", headImg)
				.params("nick_name", nickName)
				.params("rid", RID)
				.params("timestamp", timestring)
				.params("sign", params)
				.execute(new com.lzy.okgo.callback.StringCallback() {
					@Override
					public void onSuccess(Response<String> response) {
						try {
							String      body =  response.body();
							LoginBean info = GsonTools.changeGsonToBean(body, LoginBean.class);
							if (info.getCode().equals("200")) {
								final int role_type = info.getData().getRole_type();//   用户身份类型 0 未选择  1招聘者 2 求职者
								int is_new_user = info.getData().getIs_new_user();//是否新用户
								int verify_status = info.getData().getVerify_status();//  认证状态
								// A bind_phone of "0" means no phone is bound; a null value throws
								// in equals and is swallowed by the catch.
								String bind_phone = info.getData().getBind_phone();//  是否绑定手机号 0无手机号。

								SharePrefUtil.saveString(PartTimeApplication.getInstance(), "parttoken", info.getData().getToken());
                                    // An unbound phone opens ModifyPhoneActivity with token,
                                    // role_type and both status values as extras, whatever the
                                    // role.
                                    if (bind_phone.equals("0")) {
										PartTimeApplication.getInstance().startActivity(new Intent(PartTimeApplication.getInstance(), ModifyPhoneActivity.class).putExtra("verify_status", "" + verify_status).putExtra("is_new_user", "" + is_new_user).putExtra("token", info.getData().getToken()).putExtra("role_type", role_type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
									} else {
										// With a phone bound, role 0 goes to identity selection as
										// in getLogin; other roles go through
										// Codejudge.getactivity, which only handles 1 and 2.
										if (role_type == 0){
											SharePrefUtil.saveString(PartTimeApplication.getInstance(), Constant.USERTYPE,"" + is_new_user);
											PartTimeApplication.getInstance().startActivity(new Intent(PartTimeApplication.getInstance(), SelectIdentityActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
										}else {
											Codejudge.getInstance().getactivity(role_type, PartTimeApplication.getInstance(), "" + is_new_user, "" + verify_status);
										}
									}
							} else {
								// Unlike getLogin, a failed code is only shown and not passed to
								// Codejudge, so saved credentials remain.
								ToastTool.showToast(info.getMsg());
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
