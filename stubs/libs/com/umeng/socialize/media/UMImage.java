// Stand-in for the Umeng share SDK's com.umeng.socialize.media.UMImage: an image from a resource or a URL
// (nothing is shared here, so it keeps nothing).
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, String url) {
    }
}
