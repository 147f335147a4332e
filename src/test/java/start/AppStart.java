package start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import testsupport.Backend;
import testsupport.Phone;
import testsupport.Screens;
import utils.SharePrefUtil;

/**
 * Starts the app as a phone would (not a test; README "Starting the app"): the stand-in server, the
 * Application and the launcher screen, the phone in Beijing; runs to the screen the app reaches, prints
 * its texts and writes its screenshot. -Dstart.phone / -Dstart.password: a login the app stored before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws IOException {
        System.out.println("server: " + Backend.fresh().baseUrl());
        System.out.println("app: " + RuntimeEnvironment.getApplication().getClass().getName());
        Phone.inBeijing();
        String phone = System.getProperty("start.phone", "");
        if (!phone.isEmpty()) {
            SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "username", phone);
            SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "password", System.getProperty("start.password", ""));
        }
        Activity screen = Phone.runFrom(Phone.launch());

        System.out.println("screen: " + screen.getClass().getName());
        View decor = screen.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        for (String text : Screens.visibleTexts(decor)) {
            System.out.println("  " + text);
        }
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View window = dialog.getWindow().getDecorView();
                System.out.println("dialog: " + Screens.visibleTexts(window));
                canvas.drawColor(Color.argb(96, 0, 0, 0));
                canvas.save();
                canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // The build dir: the parent of test-classes, which holds robolectric.properties.
        File dir = new File(AppStart.class.getResource("/robolectric.properties").getPath()).getParentFile().getParentFile();
        File png = new File(dir, "app-start.png");
        try (OutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
