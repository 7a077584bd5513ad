/*
 * Saves and loads a single bitmap as a PNG file. useExternalStorage picks the folder: a subfolder
 * of the public Pictures folder, or an app-private folder from getDir. directoryName, fileName and
 * useExternalStorage can be set before either call to change the path. Failures are printed and
 * swallowed, so loadBitmap returns null when the file cannot be read.
 */
package app.events;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {
    public Context context;
    public boolean useExternalStorage;
    public String directoryName = "images";
    public String fileName = "image.png";

    public ImageSaver(Context context){
        this.context = context;
    }

    /**
     * Save the image here
     */
    public void saveBitmap(Bitmap bitmap){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(getImageFile());
            // PNG is lossless, so the quality value 100 is ignored by the compressor.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Get the image
     */
    public Bitmap loadBitmap(){
        Bitmap image = null;
        FileInputStream fis = null;
        try {
            // decodeStream returns null if the bytes cannot be decoded; that null is returned
            // as-is.
            fis = new FileInputStream(getImageFile());
            image = BitmapFactory.decodeStream(fis);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(fis != null){
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return image;
    }

    public final File getImageFile() {
        File dir;
        if(useExternalStorage){
            dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), directoryName);
        } else {
            dir = context.getDir(directoryName, Context.MODE_PRIVATE);
        }

        // A failed mkdirs is only logged, and the file is still returned. Opening a stream on it
        // then fails inside the caller's try block.
        if(!dir.exists() && !dir.mkdirs()){
            Log.e("ImageSaver", "Error creating directory " + dir);
        }

        // Assign file name
        return new File(dir, fileName);

    }
}
