// Stand-in for the Umeng share SDK's com.umeng.socialize.ShareAction. No platform app is installed here,
// so a share answers onError on the main thread; open() has no share board and shares to the first
// platform of the display list.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    /** onStart, then onError (platform app not installed) posted on the main thread. */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener callback = listener;
        if (target == null || callback == null) {
            return;
        }
        callback.onStart(target);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(target, UMShareAPI.notInstalled(target));
            }
        });
    }

    /** No share board here: shares to the first platform of the display list, as if it were picked. */
    public void open() {
        if (displayList.length > 0) {
            platform = displayList[0];
            share();
        }
    }

    public void close() {
    }
}
