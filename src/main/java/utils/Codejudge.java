/*
 * Singleton helper that opens a share panel with an invite-code link, turns server result codes
 * into Chinese messages, and starts the home screen for a role. Share stores the application
 * context in a field that the share callbacks then use for their toasts, so Share must run before
 * any callback fires. codenumber also clears saved login data and starts Main for three
 * session-ending codes.
 */
package utils;

import activity.HomeActivity;
import activity.Main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jph.takephoto.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class Codejudge {
    /**
     * Application context saved by Share and read by shareListener's toasts.
     */
    public Context mcontext;

    private Codejudge() {

    }


    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private volatile static Codejudge instance = null;

    /**
     * The first null check skips locking once the instance exists; the second, inside the lock,
     * keeps two racing threads from both constructing one.
     */
    public static Codejudge getInstance() {

        if (instance == null) {

            synchronized (Codejudge.class) {

                if (instance == null)

                    instance = new Codejudge();
            }
        }

        return instance;

    }

    /**
     * The context must be an Activity, since it is cast for ShareAction.
     */
    public void Share(Context context) {
        mcontext = context.getApplicationContext();
        // Appends the saved invite code to the link; with none saved the parameter is empty.
        String user_id = SharePrefUtil.getString(mcontext, "invite_code", "");
        String url = "http://api.parttime.example/api/download?invite_code=" + user_id;
        UMWeb web = new UMWeb(url);
        web.setTitle("获取零工币");//标题
        web.setThumb(new UMImage(mcontext, R.mipmap.ic_launcher));  //缩略图
        web.setDescription("分享获取零工币");//描述

        // Offers three share targets and reports the outcome to shareListener.
        new ShareAction((Activity) context).withMedia(web)
                .setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ
                        , SHARE_MEDIA.WEIXIN)
                .setCallback(shareListener)
                .open();
    }

    /**
     * Shows a long toast on start, on error with the throwable's message, and on cancel; a
     * successful result does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Toast.makeText(mcontext, "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mcontext, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mcontext, "取消 了", Toast.LENGTH_LONG).show();

        }
    };


    /**
     * Returns the message for a known code, or the code unchanged when no case matches; a null
     * code throws NullPointerException from the string switch. Example: "010002" returns the
     * verification-code error text.
     */
    public String codenumber(String code, Context context) {
        // Local copy shadows the field of the same name; the Intent below is only started for the
        // three session-ending codes.
        Context mcontext = context;
        Intent intent = new Intent();
        switch (code) {
            case "000001":
                code = "数据库异常";
                break;
            case "000002":
                code = "短信通道异常";
                break;
            case "000003":
                code = "暂无数据";
                break;

            case "999999":
                code = "服务器异常";
                break;

            case "010001":
                code = "缺少传入的参数或传入参数格式错误";
                break;
            case "010002":
                code = "验证码错误";
                break;
            case "060004":
                code = "请求过于频繁";
                break;

            case "010003":
                code = "验证码过期";
                break;
            case "010004":
                code = "密码错误";
                break;
            // This case, 060001 and 060002 empty the saved username, password and token and start
            // Main, so autoLogin finds no saved username next time.
            case "020001":
                code = "账号未注册";
                SharePrefUtil.saveString(context, "username", "");//登录名
                SharePrefUtil.saveString(context, "password", "");//密码
                SharePrefUtil.saveString(context, Constant.TOKEN, "");//令牌
                intent.setClass(mcontext, Main.class);
                mcontext.startActivity(intent);
                break;
            case "060001":
                code = "token不存在";
                SharePrefUtil.saveString(context, "username", "");//登录名
                SharePrefUtil.saveString(context, "password", "");//密码
                SharePrefUtil.saveString(context, Constant.TOKEN, "");//令牌
                intent.setClass(mcontext, Main.class);
                mcontext.startActivity(intent);
                break;
            case "020003":
                code = "账号被禁止登录";
                break;
            case "020002":
                code = "已注册账号无法重复注册";
                break;
            case "020004":
                code = "账号零工币不足";
                break;
            case "020005":
                code = "账号余额不足";
                break;
            case "060002":
                code = "账号在另一地点登录";
                SharePrefUtil.saveString(context, "username", "");//登录名
                SharePrefUtil.saveString(context, "password", "");//密码
                SharePrefUtil.saveString(context, Constant.TOKEN, "");//令牌
                intent.setClass(mcontext, Main.class);
                mcontext.startActivity(intent);
                break;
            case "020007":
                code = "银行卡不能重复添加";
                break;
            case "020008":
                code = "账号未认证";
                break;
        }
        // Callers that ignore the result still get the credential side effects.
        return code;
    }


    /**
     * Type 1 opens HomeActivity as recruit and type 2 as foundjob, both passing the two status
     * strings as extras; any other type starts nothing.
     */
    public void getactivity(int type, Context context, String is_new_user, String verify_status) {
        Context mcontext = context;

        switch (type) {
            case 1:
                mcontext.startActivity(new Intent(mcontext, HomeActivity.class).putExtra("identitytype", "recruit").putExtra("is_new_user", "" + is_new_user).putExtra("verify_status", "" + verify_status));
                //发布者
                break;
            case 2:

                //求职者
                mcontext.startActivity(new Intent(mcontext, HomeActivity.class).putExtra("identitytype", "foundjob").putExtra("is_new_user", "" + is_new_user).putExtra("verify_status", "" + verify_status));
                break;

        }

    }

}
