/*
 * Screen base that subclasses drive through overrides. setContentView() supplies a layout id, and
 * the three do*ButtonEvent hooks receive title-bar clicks. initView builds the parent view tree
 * first. Every title helper then finds its view by id in that tree, so the helpers work only after
 * initView has run. onPause and onResume report the screen to ActivityManager in a push/pop pair.
 * dispatchTouchEvent and isClickEt together decide when the soft keyboard is dismissed, gated by
 * isAutoHideKeyBoard.
 */
package base;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.example.administrator.part.R;
import com.lzy.okgo.OkGo;

import de.hdodenhof.circleimageview.CircleImageView;

import dialog.WeiboDialogUtils;

import utils.ActivityCollector;
import utils.CommonUtils;
import utils.GlideRoundTransform;
import utils.Logger;
import utils.SharePrefUtil;

/**
 * Base screen. It places each subclass layout under a shared title bar, tracks activity state,
 * hides the keyboard on outside taps, and on destroy cancels requests and, at the task's root,
 * stops push.
 */
public class BaseActivity extends BaseAppActivity {
    /**
     * Holds only the most recent dialog from ShowDialog, and finishDialog closes that one.
     */
    private Dialog loadingDialog;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView below, because Android
        // rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
                .inflate(R.layout.activity_parent, null);
        titleBar = (FrameLayout) layout.findViewById(R.id.title_bar);
        line = layout.findViewById(R.id.line);
        setContentView(layout);
        // A return value of -1 means the subclass supplies no layout, so only the title bar and
        // line are shown. setContentView() is called a second time on the next line, so an
        // override should return the same id each time.
        if (setContentView() != -1) {
           view  = LayoutInflater.from(this).inflate(setContentView(), null);
            // The subclass view is appended as the last child of the parent layout, after the
            // title bar and line, and fills the width and height.
            layout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        hideSupportActionBar();
        // The divider starts hidden, so hideTopLine only matters if a subclass shows the line
        // again.
        line.setVisibility(View.GONE);
        Logger.i("channel -- " + CommonUtils.getChannelsid(this));
        ActivityCollector.addActivity(this);


    }
    /**
     * Override to return the screen's layout resource id. The default of -1 means there is no
     * content layout.
     */
    public int setContentView() {
        return -1;
    }

    public void hideSupportActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }
    /**
     * Read in dispatchTouchEvent. When false, outside taps no longer dismiss the keyboard.
     */
    boolean isAutoHideKeyBoard = true;
    /**
     * Creates a loading dialog with an empty message and keeps it in loadingDialog so that
     * finishDialog can close it.
     */
    public void ShowDialog() {
        loadingDialog= WeiboDialogUtils.createLoadingDialog(BaseActivity.this, "");

    }
    public void finishDialog() {
        WeiboDialogUtils.closeDialog(loadingDialog);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with pushActivity in onPause, so ActivityManager sees this screen each time it
        // leaves and returns to the foreground.
        ActivityManager.getActivityManager().popActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelAll on the shared OkGo instance cancels every pending request in the client, not
        // just those started by this screen.
        OkGo.getInstance().cancelAll();
        // Push delivery stops only when the task's root screen closes (HomeActivity resumes it).
        if (isTaskRoot()) {
            JPushInterface.stopPush(this);
        }
    }



    @Override
    public void setTitle(int resourceid) {
        // -1 leaves the title text unchanged. This override does not call super, so the activity's
        // own window title is never set.
        if (resourceid != -1) {
            ((TextView) findViewById(R.id.title)).setText(resourceid);
        }
    }

    /**
     * There is no sentinel check here, unlike the int overload, so any string including an empty
     * one is written to the title view.
     */
    public void setTitle(String  title) {

            ((TextView) findViewById(R.id.title)).setText(title);
    }
    /**
     * Shows the lv_set_add image and sends its clicks to the same doRightButtonEvent hook used by
     * setRight and setRightText.
     */
    public void setrightImage(int resourceid) {
        ImageView lv_set_add = (ImageView) findViewById(R.id.lv_set_add);
        lv_set_add.setVisibility(View.VISIBLE);
        lv_set_add.setImageResource(resourceid);
        lv_set_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRightButtonEvent();
            }
        });

    }

    /**
     * textsize is interpreted in scaled pixels, so it follows the user's font-size setting.
     */
    public void setTitleSize(int textsize) {
            ((TextView) findViewById(R.id.title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);

    }
    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    public void setBack() {
        final ImageButton button = (ImageButton) findViewById(R.id.left);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLeftButtonEvent();
            }
        });
    }
    /**
     * Unlike hideTitleBar, this does not check titleBar, so it throws NullPointerException if
     * initView has not run.
     */
    public void hidetop (){
        titleBar.setVisibility(View.GONE);
    }
    public void setBack2() {
        final ImageView button = (ImageView) findViewById(R.id.left2s);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLeftButtonEvent();
            }
        });
    }


    /**
     * drawble works only as a flag. Any value other than -1 loads the "headimg" URL from
     * preferences with a rounded transform of radius 80, and falls back to man_touxiang if loading
     * fails. With -1 the background is cleared instead. Clicks go to doLeftButtonEvent2 rather
     * than doLeftButtonEvent.
     */
    public ImageButton setBack2(int drawble) {
        String string = SharePrefUtil.getString(this,"headimg","");
        final ImageButton button = (ImageButton) findViewById(R.id.left);
        button.setVisibility(View.VISIBLE);
        if (drawble != -1) {
            Glide.with(this)
                    .load(string)
                    .transform(new GlideRoundTransform(this,80))
                    .error(R.mipmap.man_touxiang)
                    .into(button);
        } else {
            button.setBackgroundDrawable(null);
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLeftButtonEvent2();
            }
        });
        return button;
    }
    /**
     * Same flow as setBack2(int), but it targets the circle view. No rounding transform is applied
     * because that view draws itself as a circle.
     */
    public CircleImageView setBack3(int drawble) {
        String string = SharePrefUtil.getString(this,"headimg","");
        final CircleImageView button = (CircleImageView) findViewById(R.id.circle);
        button.setVisibility(View.VISIBLE);
        if (drawble != -1) {
            Glide.with(this)
                    .load(string)
                    .error(R.mipmap.man_touxiang)
                    .into(button);
        } else {
            button.setBackgroundDrawable(null);
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doLeftButtonEvent2();
            }
        });
        return button;
    }
    /**
     * Empty by default. Subclasses override it to react to taps on the avatar buttons from
     * setBack2(int) and setBack3.
     */
    protected void doLeftButtonEvent2() {


    }



    /**
     * The default left-button action closes the screen, and subclasses may override it.
     */
    protected void doLeftButtonEvent() {
        finish();
    }

    /**
     * A value other than -1 is used as the icon resource. With -1 only the background is cleared
     * and the button stays visible.
     */
    public ImageButton setRight(int drawble) {
        ImageButton button = (ImageButton) findViewById(R.id.right);
        button.setVisibility(View.VISIBLE);
        if (drawble != -1) {
            button.setImageResource(drawble);
        } else {
            button.setBackgroundDrawable(null);
        }
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRightButtonEvent();
            }
        });

        return button;
    }
    public ImageButton setRight() {
         ImageButton button = (ImageButton) findViewById(R.id.right);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRightButtonEvent();
            }
        });

        return button;
    }
    /**
     * -1 hides the text button and attaches no listener. Any other value is resolved as a string
     * resource.
     */
    public TextView setRightText(int resid) {
         TextView button = (TextView) findViewById(R.id.right2);
        if (resid!=-1){
        button.setVisibility(View.VISIBLE);
        button.setText(getString(resid));
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRightButtonEvent();
            }
        });
        }else {
            button.setVisibility(View.GONE);
        }

        return button;
    }
    /**
     * An empty string hides the button. resid is dereferenced, so null throws
     * NullPointerException.
     */
    public TextView setRightText(String  resid) {
        TextView button = (TextView) findViewById(R.id.right2);
        if (!resid.equals("")){
            button.setVisibility(View.VISIBLE);
            button.setText(resid);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    doRightButtonEvent();
                }
            });
        }else {
            button.setVisibility(View.GONE);
        }

        return button;
    }
    /**
     * Empty by default. Subclasses override it to handle every right-side title action.
     */
    protected void doRightButtonEvent() {

    }



    public void setAutoHideKeyBoard(boolean autoHideKeyBoard) {
        isAutoHideKeyBoard = autoHideKeyBoard;
    }

    /**
     * 是否点击了输入框以外的区域
     */
    public boolean isClickEt(View v, MotionEvent event) {
        // Returns true only when v is an EditText and the touch lies outside its window rectangle,
        // and false for null or for other views. For example, a field at left 100, top 200, width
        // 300 and height 50 spans up to right 400 and bottom 250, so a touch at (50, 220) returns
        // true. The comparisons are strict, so a touch exactly on the edge also counts as outside.
        boolean isshow = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom)) {
                // 点击的不是输入框区域
                isshow = true;
            }
        }
        return isshow;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the screen to ActivityManager when it leaves the foreground. onResume makes the
        // matching popActivity call.
        ActivityManager.getActivityManager().pushActivity(this);
    }

    /**
     * 监听对其他控件的点击事件 点击其他控件时，所输入的内容自动隐藏键盘
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a down event can dismiss the keyboard, so the decision is made once per gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, event)) {
                InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                if (imm != null && isAutoHideKeyBoard) {
                    // v cannot be null here, because isClickEt returns true only for a non-null
                    // EditText.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(event);
        }
        // For moves and ups this repeats the default dispatch path: the window handles the event
        // first, and onTouchEvent runs only if nothing consumed it.
        return getWindow().superDispatchTouchEvent(event) ? true
                : onTouchEvent(event);
    }
     /**
      * Both fields are set in initView. view stays null when setContentView() returns -1.
      */
     View line,view;
     FrameLayout titleBar;

    public void hideTopLine() {
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    long exitTime=0;
    private String token;


    /**
     * The translucent status flag exists only from KitKat onward, so older versions are left
     * unchanged.
     */
    public void setTransLucentStatus(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    @Override
    public void finish() {
        super.finish();

    }
    public void finish(boolean isAnim) {
        super.finish();

    }

    /**
     * 设置状态栏是否显示
     */
    private void setStatusBarVisibility(boolean visibility) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // OR sets the flag bit and AND with its complement clears it, so other window flags are
        // left untouched.
        if (visibility) {
            params.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        }
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }
    /**
     * 设置全屏
     */
    private void setFullScreen(boolean fullScreen) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The bit is toggled the same way as in setStatusBarVisibility, and FLAG_LAYOUT_NO_LIMITS
        // is cleared afterward in both cases.
        if (fullScreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

    }

}
