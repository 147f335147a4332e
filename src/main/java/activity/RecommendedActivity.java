/*
 * Shows an invite-reward screen whose single button opens a full-screen popup of share targets.
 * Choosing WeChat, QQ or Weibo builds a web link that carries the stored invite code and hands it
 * to the Umeng share SDK. The button's click goes through onClick to initonclick, which builds a
 * fresh popup on every click and uses mHandler to delay showing it until the root view R.id.main
 * has been measured. Share outcomes come back through a UMShareListener that posts toasts to the
 * UI thread. Umeng needs onActivityResult forwarded to it and its API released in onDestroy, and
 * both are done here.
 */
package activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import valtarix.PartTimeApplication;

import base.BaseActivity;

import com.example.administrator.part.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import utils.SharePrefUtil;

/**
 * 推荐有奖
 */
public class RecommendedActivity extends BaseActivity implements View.OnClickListener {

    private PopupWindow mPopupWindow;
    /**
     * Created in initView. initonclick posts the popup-showing runnable to it, and re-posts that
     * runnable with a delay while the root view is still unmeasured.
     */
    private Handler mHandler;
    public Bitmap mBitmap = null;
    private ImageView image_content;
    private ShareAction mShareAction;
    /**
     * Application-wide context from PartTimeApplication, used in initonclick to obtain the
     * LayoutInflater for the popup layout.
     */
    private Context context = PartTimeApplication.getInstance();
    private AppCompatImageView image_content1;
    /**
     * Delay in milliseconds between checks of whether R.id.main has a size yet, used by the popup
     * runnable's postDelayed.
     */
    private int detchTime = 5;
    /**
     * 分享监听
     */
    private UMShareListener mShareListener;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setTitle("推荐有奖");
        setBack();
        init();
        // The handler is created before the click listener below is set, because initonclick posts
        // to it as soon as the button is pressed.
        mHandler = new Handler();
        Button btn_invite_now = (Button) findViewById(R.id.btn_invite_now);
        btn_invite_now.setOnClickListener(this);
    }

    private void init() {
    }


    /**
     * 分享邀请链接到指定平台
     */
    private void initViewData(SHARE_MEDIA share_media) {
        // A missing invite code falls back to an empty string, so the query then ends in
        // invite_code= with no value; for example, code ABC12 gives the query invite_code=ABC12.
        String code = SharePrefUtil.getString(this, "invite_code", "");
        String url = "http://api.parttime.example/api/download?invite_code" + "=" + code;
        UMWeb web = new UMWeb(url);
        web.setTitle("获取零工币");
        web.setDescription("分享获取零工币");
        if (TextUtils.isEmpty(url)) {
            web.setThumb(new UMImage(RecommendedActivity.this, R.mipmap.ic_laun));
        } else {
            web.setThumb(new UMImage(RecommendedActivity.this, "http://api.parttime.example/img/ic_laun.png"));
        }
        // A new ShareAction is built for each share. setPlatform targets the platform passed from
        // the popup item, and share() starts that platform's flow.
        new ShareAction(this).setPlatform(share_media)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(final SHARE_MEDIA share_media) {
                        // Each callback is wrapped in runOnUiThread so the Toast is shown on the
                        // main thread, whatever thread the callback arrives on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Success gives feedback only for WeChat favorites, matched by
                                // enum name; a share to any other platform succeeds without a
                                // toast.
                                if (share_media.name().equals("WEIXIN_FAVORITE")) {
                                    Toast.makeText(RecommendedActivity.this, share_media + " 收藏成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(final SHARE_MEDIA share_media, Throwable throwable) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RecommendedActivity.this, share_media + " 分享失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onCancel(final SHARE_MEDIA share_media) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(RecommendedActivity.this, share_media + " 分享取消", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                })
                .share();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_recommend_prize;
    }

    @Override
    public void onClick(View v) {
        initonclick();
    }

    /**
     * 显示分享平台选择弹窗
     */
    private void initonclick() {

        // The layout is inflated with a null parent, so the PopupWindow created below decides the
        // size instead of the layout's root params.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
        View views = inflater.inflate(R.layout.dialog_activity_recomom, null, false);
        Button mImg_first = (Button) views.findViewById(R.id.bt_quxiao);
        mImg_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This refers to the field, so it dismisses the popup assigned at the end of this
                // same call; that assignment happens before any click can arrive.
                mPopupWindow.dismiss();
            }
        });
        // Tapping the full-screen background dismisses the popup as well, since the popup covers
        // the whole window.
        RelativeLayout rl_all = (RelativeLayout) views.findViewById(R.id.rl_all);
        rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
        LinearLayout ll_weixing = (LinearLayout) views.findViewById(R.id.ll_weixing);
        ll_weixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share is launched first and the popup is closed right after, so the chooser
                // disappears while the platform flow takes over.
                initViewData(SHARE_MEDIA.WEIXIN);
                mPopupWindow.dismiss();
            }
        });
        LinearLayout ll_qq = (LinearLayout) views.findViewById(R.id.ll_qq);
        ll_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewData(SHARE_MEDIA.QQ);
                mPopupWindow.dismiss();
            }
        });
        LinearLayout ll_weibo = (LinearLayout) views.findViewById(R.id.ll_weibo);
        ll_weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initViewData(SHARE_MEDIA.SINA);
                mPopupWindow.dismiss();
            }
        });

        //创建一个PopuWidow对象
        mPopupWindow = new PopupWindow(views, -1, -1);
        // The -1, -1 size above is MATCH_PARENT for width and height, so the popup fills the
        // window and the background layout rl_all receives taps outside the items.
        mPopupWindow.setOutsideTouchable(false);
        // 等待根布局完成测量后再显示弹窗
        final Runnable showPopWindowRunnable = new Runnable() {
            @Override
            public void run() {
                View view = findViewById(R.id.main);
                // showAtLocation needs an anchor that is laid out. Until R.id.main reports a
                // positive width and height, the runnable re-posts itself every detchTime ms,
                // retrying at about 5, 10 and 15 ms until layout completes.
                if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
                    mHandler.postDelayed(this, detchTime);
                    return;
                }
                mPopupWindow.showAtLocation((View) findViewById(R.id.main), Gravity.CENTER, /*x=*/0, /*y=*/0);
                // Once the popup is shown, any queued copy of this runnable is removed so the
                // popup is not shown a second time.
                mHandler.removeCallbacks(this);
            }
        };
        // Posting instead of showing at once lets the first check run after the current click
        // handling has finished.
        mHandler.post(showPopWindowRunnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands Umeng the result of the platform screen it launched, which it needs to deliver the
        // callbacks set up in initViewData.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share action only when one is held in mShareAction.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the Umeng resources held for this activity when it is destroyed.
        UMShareAPI.get(this).release();
    }
}
