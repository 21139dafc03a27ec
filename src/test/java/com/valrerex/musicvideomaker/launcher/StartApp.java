/*
 * Asserts nothing, so it fails only when a step throws, such as when no launcher activity resolves
 * or the screen has zero size; its output is the printed tree and the image. Control goes launch,
 * idle, then follow each queued start, then dump and draw; the activity built last is the one
 * drawn.
 */
package com.valrerex.musicvideomaker.launcher;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import download.MaterialServerRule;

/**
 * Starts the program under Robolectric, doing only the host's part: starts the material server
 * stand-in, launches the manifest's launcher activity, runs the main looper, follows the activity
 * the app opens, prints the visible view tree and writes the screen to target/start.png.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    /**
     * The test depends on this rule being active while it runs.
     */
    @Rule
    public MaterialServerRule server = new MaterialServerRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Scoping the launcher query to the app's own package keeps other packages' launchers out;
        // get(0) takes the first match and throws if the manifest declares none.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        ActivityInfo info = launcher.activityInfo;
        // Naming the component on the intent gives the activity the same explicit launch intent a
        // home screen would send; setup() runs it through create, start, resume and visible.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class),
                main.setClassName(info.packageName, info.name)).setup().get();
        idle();
        Intent next;
        // Each call takes one start from the application's queue, so the loop follows a chain of
        // screens one after another and stops once nothing new has been started.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("opened " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            idle();
        }
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        // createBitmap throws for a zero width or height, so the decor view must already have been
        // laid out by setup().
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // Creates target/ under the working directory when it is missing, so the write doesn't
        // fail on a clean checkout.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }

    /** Runs the main looper a while, so background loads (covers) can post their results. */
    private static void idle() throws InterruptedException {
        // 20 rounds of 100 ms give background threads about 2 s of real time, and each round runs
        // what they posted; the last idle catches anything posted during the final sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        // A view that is invisible or gone is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() != View.NO_ID) {
            // Ids that are not in the resources, such as generated ones, make the lookup throw,
            // and then the raw number is printed instead.
            try {
                id = " #" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = " #" + view.getId();
            }
        }
        // For example, a visible TextView with id title two levels down prints as `    TextView
        // #title "Hello"`.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
