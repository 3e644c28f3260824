package com.biz.cddtfy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.biz.config.UrlConfig;
import com.biz.stub.server.Server;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as Android would, with Robolectric as its host: the backend stand-in, the Application from the
 * manifest, the LAUNCHER activity, then each activity it starts; saves a PNG of the screen shown.
 * Not matched by surefire's includes: mvn -q test-compile exec:exec@launch [-Dshot=...] [-Dqualifiers=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        String qualifiers = System.getProperty("qualifiers");
        if (qualifiers != null && !qualifiers.isEmpty()) {
            RuntimeEnvironment.setQualifiers(qualifiers);
        }
        if (System.getProperty(UrlConfig.KEY_BASE_URL) == null) {
            System.setProperty(UrlConfig.KEY_BASE_URL, Server.start(0).url());
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(app, ri.activityInfo.name);
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(ri.activityInfo.name), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Follow what the shown activity starts, as the system would (no session: the login screen).
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null) {
            System.out.println("started: " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
        }
        File out = new File(System.getProperty("shot", "target/screenshots/launch.png"));
        Screenshots.save(activity.getWindow().getDecorView(), out);
        System.out.println("Screen: " + activity.getClass().getName() + "\nScreenshot: " + out.getAbsolutePath());
    }

    /** Lets a plain `java -cp <test class path> com.biz.cddtfy.LaunchApp` start the app too. */
    public static void main(String[] args) {
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        Result r = JUnitCore.runClasses(LaunchApp.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
