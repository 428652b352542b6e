/*
 * Starts the manifest's launcher activity on Robolectric with native graphics, against a local
 * host that TestHost serves from stubs/site. It then renders the screen to target/start.png and
 * prints every non-empty text on it. The host starts first and stops last, so requests made during
 * startup and the wait both reach it. The activity gets about 2 s of real time before the screen
 * is drawn.
 */
package org.syrotia.bibliasom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): serves stubs/site as the app's host,
 * starts the manifest's launcher activity on Robolectric's device, saves target/start.png and
 * prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before the activity, so requests made during its startup go through the proxy
        // settings that TestHost sets.
        HttpServer host = TestHost.serve(new File("stubs/site"));

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The activity class comes from the launch intent's component, so the entry screen follows
        // the manifest rather than a name written here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The sleep gives background threads real time, and idle then runs what they posted; 20
        // rounds of 100 ms give about 2 s.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(activity.getMainLooper()).idle();
        }

        View root = activity.getWindow().getDecorView().getRootView();
        // Sized to the laid-out root; a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream constructor throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of " + launcher.getSimpleName() + " (target/start.png):");
        for (String text : App.texts(root)) {
            if (!text.isEmpty()) {
                System.out.println(text);
            }
        }
        host.stop(0);
    }
}
