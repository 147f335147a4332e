package base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * Root of the app's screens: onCreate hands over to initView, and the page transition chosen by
 * getOverridePendingTransitionMode is played when the screen opens and when it finishes.
 */
public abstract class BaseAppActivity extends AppCompatActivity implements _IBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses build their views in initView; none of them overrides onCreate.
        initView(savedInstanceState);
        if (toggleOverridePendingTransition()) {
            overrideTransition(true);
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (toggleOverridePendingTransition()) {
            overrideTransition(false);
        }
    }

    /**
     * Only FADE and LEFT have platform animations (android.R.anim); the other modes keep the
     * system's default transition.
     */
    private void overrideTransition(boolean enter) {
        TransitionMode mode = getOverridePendingTransitionMode();
        if (mode == null) {
            return;
        }
        switch (mode) {
            case FADE:
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case LEFT:
                if (enter) {
                    overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
                } else {
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
                }
                break;
            default:
                break;
        }
    }

    /**
     * On by default; the mode decides whether anything is played.
     */
    @Override
    public boolean toggleOverridePendingTransition() {
        return true;
    }

    /**
     * NONE keeps the system transition. Main and Loading return FADE.
     */
    @Override
    public TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.NONE;
    }

    @Override
    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View focus = getCurrentFocus();
        if (focus == null) {
            focus = getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    @Override
    public void showToast(int resResId) {
        Toast.makeText(getApplicationContext(), resResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Network callbacks may call this after the screen has closed, so it uses the app context.
     */
    @Override
    public void showToast(String resResId) {
        Toast.makeText(getApplicationContext(), resResId, Toast.LENGTH_SHORT).show();
    }
}
