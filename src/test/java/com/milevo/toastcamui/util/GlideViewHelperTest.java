/*
 * Checks that a bitmap request built from GlideViewHelper.getRequestManager decodes an image file
 * from disk and shows it in an ImageView. The test writes a solid red 6×4 PNG into a temporary
 * folder and loads it by path with a matching size override. It then runs the main looper until
 * the view holds a BitmapDrawable, and checks the width and one pixel.
 */
package com.milevo.toastcamui.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real PNG encoding and decoding, so the pixel read back at the end has
 * a real colour.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideViewHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void thumbnailLoadsThroughTheTypedRequestManager() throws Exception {
        File thumbnail = folder.newFile("thumbnail.png");
        // The whole image is one colour, so any pixel, such as (2, 2), must read back as red.
        Bitmap red = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(thumbnail)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        GlideViewHelper.getRequestManager(view).asBitmap().loadString(thumbnail.getAbsolutePath())
                .override(6, 4).into(view);

        // Each pass sleeps briefly so the load can finish, then runs the main looper to deliver
        // the result to the view. 500 passes of 10 ms cap the wait at about 5 s; after that the
        // cast below throws.
        for (int i = 0; i < 500 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(6, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(2, 2));
    }
}
