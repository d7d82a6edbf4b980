package com.midenex.elead;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (README), not a test: the host's part. Starts the stand-in back-end, launches
 * the app under Robolectric, prints the texts of its first screen and writes
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void start() throws Exception {
        Activity front = AppHost.launch();
        System.out.println("== " + front.getClass().getSimpleName());
        for (String text : AppHost.texts(front.getWindow().getDecorView())) {
            System.out.println(text);
        }
        // The decor view spans the whole window, whose size the w360dp-h640dp qualifier fixes.
        View screen = front.getWindow().getDecorView();
        // createBitmap throws when the width or height is zero, so the window must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist; otherwise FileOutputStream throws
        // FileNotFoundException.
        FileOutputStream out = new FileOutputStream("target/screenshot.png");
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== target/screenshot.png");
    }
}
