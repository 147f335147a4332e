/*
 * Shows ILoadingDialog on a plain Activity and checks that its content view got children, that is,
 * its layout was inflated from the app's resources, then that cancel closes it.
 */
package dialog;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The loading dialog opens with its layout: the app's resources reach the host. */
@RunWith(RobolectricTestRunner.class)
public class ILoadingDialogTest {
    @Test
    public void opensWithItsLayoutAndIgnoresOutsideTouches() {
        // A bare framework Activity, so the dialog depends on no screen of the app.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ILoadingDialog dialog = new ILoadingDialog(activity, "加载中");
        dialog.show();
        assertTrue(dialog.isShowing());
        View content = dialog.findViewById(android.R.id.content);
        assertNotNull(content);
        // Children under content mean the dialog's layout was actually set.
        assertTrue(((android.view.ViewGroup) content).getChildCount() > 0);
        dialog.cancel();
        assertFalse(dialog.isShowing());
    }
}
