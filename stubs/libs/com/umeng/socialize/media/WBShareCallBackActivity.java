// Stand-in for the Umeng share SDK's com.umeng.socialize.media.WBShareCallBackActivity: the Weibo callback screen, a plain Activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
