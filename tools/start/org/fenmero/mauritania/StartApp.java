/*
 * Prepares a headless start of the app under Robolectric's paused looper, starts the first screen,
 * then opens the screen it asks for. The device setup comes first: the main-process name, a
 * validated internet network and the androidx startup provider, so that everything created
 * afterwards finds them in place. The test then starts OnlineActivity and keeps running the main
 * looper until that activity requests another activity. It builds MyMainActivity from the captured
 * intent, walks its decor view for visible text, and draws the view into a PNG file.
 */
package org.fenmero.mauritania;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import java.io.FileOutputStream;

import org.fenmero.mauritania.ui.activities.MyMainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The app's start, with Robolectric as its host (`mvn -B -Pstart test`): launches OnlineActivity
 * under MyApplication, follows it into MyMainActivity, prints the texts the screen shows and
 * writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The host's part: Android creates the manifest's providers (here WorkManager's start-up
        // initializer); Robolectric does not.
        // Android names the main process after the package (WorkManager schedules only there) and
        // validates the active network (WorkManager's CONNECTED constraint asks for that).
        RuntimeEnvironment.getApplication().getApplicationInfo().processName =
                RuntimeEnvironment.getApplication().getPackageName();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A new capabilities object starts empty, so INTERNET and VALIDATED are added before it is
        // attached to the active network, making that network count as usable and validated.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Creating the provider runs the androidx startup initializers registered under this
        // authority, as Android would, before any activity exists.
        Robolectric.setupContentProvider(InitializationProvider.class, "org.fenmero.mauritania.androidx-startup");
        // setup() drives the activity through create, start and resume, so whatever it does on
        // start-up has been queued by now.
        Activity online = Robolectric.buildActivity(OnlineActivity.class).setup().get();
        Intent next = null;
        // Polls for up to 300 rounds with 100 ms sleeps, about 30 seconds in all, because the next
        // screen may only open after background work finishes; with the looper paused, main-thread
        // tasks run only inside idle().
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(online).getNextStartedActivity();
            if (next == null) {
                SystemClock.sleep(100);
            }
        }
        // Fails the run when no activity was started within the polling window.
        assertNotNull("OnlineActivity opened no screen", next);
        System.out.println("OnlineActivity opened " + next.getComponent().getClassName());
        // Passing the captured intent gives MyMainActivity the same extras that OnlineActivity
        // sent.
        Activity main = Robolectric.buildActivity(MyMainActivity.class, next).setup().get();
        // Runs the main-thread tasks queued during setup before the screen is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = main.getWindow().getDecorView();
        printTexts(root);
        // An unlaid-out view reports a size of 0, and createBitmap rejects sizes of 0 or less, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist, and that fails the test.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Walks the tree depth first and skips a whole subtree whose root is not VISIBLE, so texts
     * inside GONE or INVISIBLE containers are not printed; empty texts are skipped as well.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
