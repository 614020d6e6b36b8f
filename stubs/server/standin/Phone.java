/*
 * The phone of the README's start command: a device can't be had here, so Robolectric plays it.
 * It starts the stand-in server where app.host points, opens the launcher activity that the
 * manifest names as a phone's launcher does, starts each screen the app asks for, waits out the
 * splash, and prints the screen it reached (activity, title, the texts shown, a dialog or toast)
 * with a screenshot in target/phone/. Given a phone number and a password it types them into the
 * login screen and taps log in as a user would, then prints and shoots the main page it reached.
 *
 * Start: MAVEN_OPTS="-XX:+UnlockDiagnosticVMOptions -XX:-BytecodeVerificationRemote"
 *        mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.Phone
 *        [-Dexec.args="PHONE PASSWORD"] [-Dapp.host=http://127.0.0.1:PORT]
 * (the Bugly and Baidu jars are Java 7 class files that the JVM's verifier refuses, as in the tests)
 */
package standin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbera.framework.ui.widgets.TitleBarView;
import com.lorbera.user.R;
import com.solrerel.government.Dialogs;
import com.solrerel.government.Views;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Phone {

    public static void main(String[] args) {
        System.setProperty("app.host", System.getProperty("app.host", "http://127.0.0.1:8766"));
        System.setProperty("app.server", System.getProperty("app.server", "test"));
        if (args.length == 2) {
            System.setProperty("phone.number", args[0]);
            System.setProperty("phone.password", args[1]);
        }
        Result result = JUnitCore.runClasses(Phone.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer(URI.create(System.getProperty("app.host")).getPort(), new File("stubs/server"));
        Application app = RuntimeEnvironment.getApplication();
        // the user allows what the app asks for
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);

        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screen = next(screen, 10);
        show(screen, "start");

        String phone = System.getProperty("phone.number");
        if (phone != null) {
            ((EditText) screen.findViewById(R.id.et_login_phone)).setText(phone);
            ((EditText) screen.findViewById(R.id.et_login_pwd)).setText(System.getProperty("phone.password"));
            ((CheckBox) screen.findViewById(R.id.cb_protocol)).setChecked(true);
            screen.findViewById(R.id.tv_login).performClick();
            screen = next(screen, 10);
            run(3);
            show(screen, "main");
        }
        server.stop();
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Runs the phone until the app starts another screen (or the time is up), and opens it.
     */
    private static Activity next(Activity current, int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            run(0);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return open(started);
            }
        }
        return current;
    }

    /**
     * Lets the app's clock and its requests run for the given seconds (0: one short step).
     */
    private static void run(int seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        do {
            // On a phone the main looper runs on its own. Here the app's posted work and timers
            // advance only inside these 50 ms idle steps, so nothing the app schedules runs
            // between calls to run or next.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        TitleBarView titleBar = Views.find(root, TitleBarView.class);
        System.out.println("screen: " + activity.getClass().getName());
        System.out.println("title: " + (titleBar != null && titleBar.isShown() ? titleBar.getTxtTitle().getText() : activity.getTitle()));
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("texts:" + texts);
        if (Dialogs.latestText() != null) {
            System.out.println("dialog: " + Dialogs.latestText().replace('\n', ' '));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }

        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/phone/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) {
                text = ((EditText) view).getHint();
            }
            if (text != null && text.length() > 0) {
                texts.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
