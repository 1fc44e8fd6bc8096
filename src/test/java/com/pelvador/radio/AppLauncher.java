/*
 * Starts the whole app under Robolectric the way its launcher would, then prints the main page's
 * texts and saves a screenshot of it. AppHost.start brings up the local radio server and writes
 * the URL setting before the application object is fetched. The package's launch intent then
 * builds NetworkRadioActivity, and three seconds of idling let start-up replies reach the UI.
 * After that the decor view is walked for visible text and drawn into a PNG, and the server is
 * stopped last.
 */
package com.pelvador.radio;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as its host would: the radio server stand-in on this machine, the app's own
 * url_filter_replacement.debug setting pointing at it, then RadioApplication and the launcher
 * activity. Prints what the main page shows and saves a screenshot.
 * Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // This has to come before anything else touches the application, because with lazy loading
        // the application is only created when AppHost.start asks for it, after the URL file is in
        // place.
        Application app = AppHost.start();
        // Taking the intent from the package manager gives the activity the same launch action and
        // category the home screen would send, rather than a bare explicit intent.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start, post-create, resume and making it
        // visible, so the decor view is laid out and has a size.
        NetworkRadioActivity activity = Robolectric.buildActivity(NetworkRadioActivity.class, intent).setup().get();
        // With 3000 ms that is 60 rounds of a 50 ms sleep followed by draining the main looper, so
        // background replies get posted and handled.
        AppHost.idle(3000);

        View decor = activity.getWindow().getDecorView();
        System.out.println("launched " + activity.getComponentName().getClassName());
        printTexts(decor);
        // The bitmap takes the decor's laid-out size; with NATIVE graphics mode, draw produces
        // real pixels, and a zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The screenshot.dir system property overrides the default target/screenshots folder.
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), "main_page.png");
        // The folder is created first because FileOutputStream cannot create missing parent
        // directories.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot " + out + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
        AppHost.stop();
    }

    /**
     * Depth-first walk of the view tree. A view that is not VISIBLE stops the walk for its whole
     * subtree, since nothing under it is shown. Buttons and EditTexts are TextViews too, so they
     * are printed under their own class names, and empty texts are skipped.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
