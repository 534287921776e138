package com.mivanix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;

/**
 * The start command (README), not a test: starts the shop server stand-in, runs the app under
 * Robolectric (the Application from the manifest, then the launcher activity, or the activity of
 * -Dactivity= with the extras of -Dextras, given as am start takes them: --es key text, --ei key
 * number, --ez key true|false, --esal key a,b,c), works the main looper until the screen has its data and prints the
 * texts it shows. In the native graphics mode (-Drobolectric.graphicsMode=NATIVE) it also saves
 * the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.useServer(app);
        Intent intent;
        String activity = System.getProperty("activity", "");
        if (activity.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            intent = new Intent(app, Class.forName(activity));
            String[] extras = System.getProperty("extras", "").trim().split("\\s+");
            for (int i = 0; i + 2 < extras.length; i += 3) {
                String type = extras[i], key = extras[i + 1], value = extras[i + 2];
                if (type.equals("--ez"))
                    intent.putExtra(key, Boolean.parseBoolean(value));
                else if (type.equals("--ei"))
                    intent.putExtra(key, Integer.parseInt(value));
                else if (type.equals("--esal"))
                    intent.putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(value.split(","))));
                else
                    intent.putExtra(key, value);
            }
        }
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // The screen has its data when what it shows stays the same for a second (at most 15 s).
        String shown = "", last = null;
        long stable = System.currentTimeMillis(), end = stable + 15000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - stable < 1000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            View root = screen.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            StringBuilder texts = new StringBuilder();
            collectTexts(root, texts);
            shown = texts.toString();
            if (!shown.equals(last)) {
                last = shown;
                stable = System.currentTimeMillis();
            }
        }
        System.out.println("== " + screen.getClass().getName() + "\n" + shown);
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            View root = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== saved target/screen.png");
        }
    }

    private static void collectTexts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
    }
}
