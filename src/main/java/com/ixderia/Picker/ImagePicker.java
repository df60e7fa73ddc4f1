/*
 * Starts either a camera capture or a gallery image picker from the Unity activity, then turns the
 * returned image into PNG bytes no larger than a set size on each side. Pick resets the shared
 * static state and launches the activity. The host activity's onActivityResult calls PickResult
 * with the same request code, and PickResult stores the bytes in data and then sets done to 1. A
 * caller polls the volatile done flag and reads data only after it turns 1.
 */
package com.ixderia.Picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ImagePicker {
    /**
     * Longest allowed side in pixels; each Pick call overwrites it.
     */
    private static int _maxSize = 1024;
    /**
     * Records which source Pick launched, so PickResult knows whether to read the intent extra or
     * open the content Uri.
     */
    static boolean camera;
    public static byte[] data = new byte[0];
    /**
     * 0 while a pick is pending and 1 once PickResult returns, whether or not an image was stored.
     */
    public static volatile int done = 0;

    /**
     * Request code that MyUnityPlayerActivity.onActivityResult matches to route the result here.
     */
    public static final int IMAGE_PICKER_ACTIVITY = 31;

    public static void Pick(boolean camera, int maxSize) {
        // 初始化
        done = 0;
        data = new byte[0];
        _maxSize = maxSize;
        ImagePicker.camera = camera;

        if (camera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            UnityPlayer.currentActivity.startActivityForResult(intent, IMAGE_PICKER_ACTIVITY);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            UnityPlayer.currentActivity.startActivityForResult(intent, IMAGE_PICKER_ACTIVITY);
        }
    }

    public static boolean PickResult(int resultCode, Intent data) {
        // done is set on every return, after data, so the caller sees completion only with the result.
        ImagePicker.data = new byte[0];

        // On cancel or any other non-OK result, data stays empty and the method returns false.
        if (resultCode != Activity.RESULT_OK) {
            done = 1;
            return false;
        }

        Bitmap bmp = null;
        // The camera path takes the bitmap from the "data" extra of the result intent.
        if (camera) {
            bmp = (Bitmap)data.getExtras().get("data");
        } else {
            Uri selectedImage = data.getData();
            // Any decode or stream failure on the gallery path leaves bmp null, which is handled
            // below.
            try (InputStream in = UnityPlayer.currentActivity.getContentResolver().openInputStream(selectedImage)) {
                bmp = BitmapFactory.decodeStream(in);
            } catch ( Exception e) {}
        }

        if (bmp == null) {
            done = 1;
            return false;
        }

        if (bmp.getWidth() > _maxSize || bmp.getHeight() > _maxSize) {
            // Keeps the aspect ratio with the long side at the maximum. For 2000x1000 with max
            // 1024, ratio 2 gives 1024x512; for 1000x2000, ratio 0.5 gives 512x1024.
            float ratio = bmp.getWidth() * 1.0f / bmp.getHeight();
            int width = _maxSize;
            int height = _maxSize;
            if (ratio > 1) {
                height = (int) (_maxSize / ratio);
            } else {
                width = (int) (_maxSize * ratio);
            }
            Bitmap newBitmap = Bitmap.createScaledBitmap(bmp, width, height, false);
            bmp.recycle();
            bmp = newBitmap;
        }
                
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        ImagePicker.data = out.toByteArray();
        bmp.recycle();
        done = 1;

        return true;    
    }
    
}
