package utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import activity.RecommendedActivity;
import testsupport.Backend;
import testsupport.Screens;

import static org.junit.Assert.assertEquals;

/** Sharing the invite link from another screen (Codejudge.Share): Weibo first, and its failure told to the user. */
@RunWith(RobolectricTestRunner.class)
public class CodejudgeShareTest {

    @Test
    public void shareReportsThatNoPlatformAppIsInstalled() {
        Backend.fresh();
        RecommendedActivity screen = Screens.open(RecommendedActivity.class);
        Codejudge.getInstance().Share(screen);
        Backend.settle();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("失败错误码：2008 错误信息：没有安装应用 (SINA 客户端未安装)", Screens.toast());
    }
}
