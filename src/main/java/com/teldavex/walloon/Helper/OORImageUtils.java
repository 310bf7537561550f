package com.teldavex.walloon.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class OORImageUtils {

    // LARGEST SIDE OF AN IMAGE SENT TO THE SERVER
    private static final int MAX_UPLOAD_SIZE = 1024;

    // EMPTY JPEG FILE FOR THE CAMERA TO WRITE INTO (SHARED THROUGH THE FILE PROVIDER)
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            storageDir = context.getFilesDir();
        }
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return File.createTempFile("WALLOON_" + timeStamp + "_", ".jpg", storageDir);
    }

    // PATH OF THE SCALED COPY OF A CAMERA PHOTO (THE ORIGINAL PATH IF IT CAN NOT BE SCALED)
    public static String getImageFromCamera(String path) {
        if (path == null) {
            return "";
        }
        File file = new File(path);
        File scaled = new File(file.getParentFile(), "scaled_" + file.getName());
        return scaleImage(path, scaled);
    }

    // PATH OF A SCALED COPY OF THE PICKED GALLERY IMAGE ("" IF IT CAN NOT BE READ)
    public static String getImageFromGallery(Uri uri, Context context) {
        try {
            File copy = new File(context.getCacheDir(), "gallery_" + System.currentTimeMillis() + ".jpg");
            InputStream input = context.getContentResolver().openInputStream(uri);
            if (input == null) {
                return "";
            }
            OutputStream output = new FileOutputStream(copy);
            byte[] data = new byte[8192];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();

            File scaled = new File(context.getCacheDir(), "scaled_" + copy.getName());
            return scaleImage(copy.getAbsolutePath(), scaled);
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM OORImageUtils getImageFromGallery");
            return "";
        }
    }

    // BITMAP DECODED WITH THE LARGEST SAMPLE SIZE THAT KEEPS IT AT LEAST reqWidth x reqHeight
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int inSampleSize = 1;
        if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
            int halfHeight = options.outHeight / 2;
            int halfWidth = options.outWidth / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // WRITE A SCALED JPEG OF path TO out, RETURN ITS PATH (path ITSELF IF IT CAN NOT BE DECODED)
    private static String scaleImage(String path, File out) {
        try {
            Bitmap bitmap = decodeSampledBitmapFromFile(path, MAX_UPLOAD_SIZE, MAX_UPLOAD_SIZE);
            if (bitmap == null) {
                return path;
            }
            FileOutputStream output = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, output);
            output.flush();
            output.close();
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.d("EXCEPTION", "COMES FROM OORImageUtils scaleImage");
            return path;
        }
    }
}
