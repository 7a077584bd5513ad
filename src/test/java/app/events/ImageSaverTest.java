/*
 * Robolectric round trip for ImageSaver: a small bitmap saved by one instance must load back
 * through a new one with the same size and pixels. Loading with nothing saved gives null.
 */
package app.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageSaverTest {

    @Test
    public void savedBitmapLoadsBackWithItsSizeAndPixels() {
        Bitmap bitmap = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        // Two corners differ from the white fill, so both position and colour are checked.
        bitmap.setPixel(0, 0, Color.RED);
        bitmap.setPixel(2, 1, Color.BLUE);
        new ImageSaver(RuntimeEnvironment.getApplication()).saveBitmap(bitmap);

        Bitmap loaded = new ImageSaver(RuntimeEnvironment.getApplication()).loadBitmap();
        assertEquals(3, loaded.getWidth());
        assertEquals(2, loaded.getHeight());
        assertEquals(Color.RED, loaded.getPixel(0, 0));
        assertEquals(Color.WHITE, loaded.getPixel(1, 0));
        assertEquals(Color.BLUE, loaded.getPixel(2, 1));
    }

    @Test
    public void loadingWithNoSavedFileGivesNull() {
        // Runs on its own fresh Robolectric application, where nothing has been saved.
        assertNull(new ImageSaver(RuntimeEnvironment.getApplication()).loadBitmap());
    }
}
