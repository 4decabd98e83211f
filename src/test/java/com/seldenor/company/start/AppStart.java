package com.seldenor.company.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldenor.company.testing.ServerTestBase;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app the way Android does, under Robolectric: the server stand-in on a free loopback port, the app pointed
 * at it, then the activity that the manifest's MAIN/LAUNCHER intent names, following each activity it starts. Prints
 * the screen it ends on and saves it as target/start/screen.png. Run through the README's start command only
 * (-Dstart.grant=true grants the storage permission first, as a user would).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTestBase {

    @Test
    public void start() throws Exception {
        // Reports external storage as mounted, so screens that check the storage state go on as
        // they would on a device.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric-device");
        // Boolean.getBoolean reads the system property; a missing property or any value other than
        // "true" leaves both permissions denied.
        if (Boolean.getBoolean("start.grant")) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // Resolves the MAIN/LAUNCHER activity; if it is null the loop never runs and print
        // receives a null activity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            // Only the component name is used to load the class, which must be an Activity; the
            // intent is passed on to buildActivity so its extras reach the new activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            intent = runLooperUntilNextActivity(activity);
        }
        print(activity);
    }

    /**
     * Runs the main looper (network answers arrive on it) until the activity starts another one, or for 10 s at most,
     * and returns the started activity's intent, or null.
     */
    private static Intent runLooperUntilNextActivity(Activity activity) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Starts are looked for first on the activity and then on the application, because a
            // start made through the application context is recorded there.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            // An intent without a component, such as an implicit one, is passed over, since there
            // is no class to build from it.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // The 50 ms pause gives network threads time to post their answers before the next
            // idle.
            Thread.sleep(50);
        }
        return null;
    }

    private static void print(Activity activity) throws Exception {
        System.out.println("Screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        System.out.println("Texts:");
        printTexts(root);
        // Both sizes are at least 1 because createBitmap rejects zero, which the decor view
        // reports when it was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("Dialog:");
            printTexts(dialogView);
            // Centers the dialog over the screen: for a root 1080 wide and a dialog 900 wide, x
            // moves by 90.
            canvas.translate((root.getWidth() - dialogView.getWidth()) / 2f,
                    (root.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // A relative path, so it resolves against the working directory; mkdirs creates
        // target/start if it is missing.
        File file = new File("target/start/screen.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so text the user cannot
        // see is not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
