/*
 * Contract for base screens. It covers the page transition setting, the initialization entry
 * point, keyboard hiding, and toast messages given as a resource id or as text.
 */
package base;

import android.os.Bundle;

public interface _IBase {
    public static enum TransitionMode {
        NONE, LEFT, RIGHT, TOP, BOTTOM, SCALE,FADE,SLOWBOTTOM
    }

    public abstract boolean toggleOverridePendingTransition();

    /**
     * 动画模式
     */
    public abstract TransitionMode getOverridePendingTransitionMode();

    /**
     * 初始化
     */
	public abstract void initView(Bundle savedInstanceState);

    /**
     * 隐藏键盘
     */
    public abstract void hideInputMethod();

    /**
     * 消息提示
     */
    public abstract void showToast(int resResId);

    /**
     * 消息提示
     */
    public abstract void showToast(String resResId);
    
}
