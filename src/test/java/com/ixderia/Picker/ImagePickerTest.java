/*
 * Robolectric tests of ImagePicker's static Pick flow against a real MyUnityPlayerActivity. Each
 * test calls Pick, takes the intent the activity started for a result and feeds back a result. It
 * then checks ImagePicker's static done flag and data bytes. The cases are a gallery file, a
 * content stream, a camera bitmap extra and a cancel. Pictures come back as PNG, scaled so the
 * longer side fits the requested size.
 */
package com.ixderia.Picker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixderia.idlePrimitive.MyUnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    private MyUnityPlayerActivity activity;

    @Before
    public void setUp() {
        // setup() takes a fresh activity through create, start and resume before each test.
        activity = Robolectric.buildActivity(MyUnityPlayerActivity.class).setup().get();
    }

    @Test
    public void galleryPictureComesBackAsPngScaledToMaxSize() throws Exception {
        // A real PNG file in the cache directory, so the gallery result can point at it with a
        // file Uri.
        File file = new File(activity.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 600x300 bitmap: with a maximum of 256, the longer side goes from 600 to 256 and
            // the height by the same factor, 300 * 256 / 600 = 128.
            Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // false picks from storage rather than the camera (the camera test passes true), and 256
        // is the largest edge wanted.
        ImagePicker.Pick(false, 256);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.getAction());
        assertEquals(ImagePicker.IMAGE_PICKER_ACTIVITY, started.requestCode);
        // The assertions below run right after receiveResult, so they rely on the activity
        // handling the result before it returns.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        assertEquals(1, ImagePicker.done);
        // Every PNG file begins with the byte 0x89 followed by the ASCII letters P, N, G.
        byte[] pngSignature = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(pngSignature, Arrays.copyOf(ImagePicker.data, 4));
        Bitmap result = BitmapFactory.decodeByteArray(ImagePicker.data, 0, ImagePicker.data.length);
        assertEquals(256, result.getWidth());
        assertEquals(128, result.getHeight());
    }

    @Test
    public void doneIsSetOnlyOnceTheDataIsReady() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A one-element array, so the anonymous stream below can write into it; -1 stays only if
        // read is never called.
        final int[] doneWhileDecoding = {-1};
        Uri uri = Uri.parse("content://media/picture/1");
        // Once registered, the content resolver returns this stream for the Uri, and each read
        // records the value of done seen mid-decode.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                doneWhileDecoding[0] = ImagePicker.done;
                return super.read(b, off, len);
            }
        });

        ImagePicker.Pick(false, 256);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // done was still 0 while the picture was being read, so a caller polling done cannot see 1
        // before data is filled.
        assertEquals(0, doneWhileDecoding[0]);
        assertEquals(1, ImagePicker.done);
        // At 40 pixels wide the picture is already under 256, so it keeps its size and is not
        // enlarged.
        assertEquals(40, BitmapFactory.decodeByteArray(ImagePicker.data, 0, ImagePicker.data.length).getWidth());
    }

    @Test
    public void cameraPictureIsReadFromTheDataExtra() {
        ImagePicker.Pick(true, 256);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        // Camera results carry a Bitmap in the "data" extra instead of a Uri.
        Intent result = new Intent().putExtra("data", Bitmap.createBitmap(300, 900, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);

        assertEquals(1, ImagePicker.done);
        Bitmap picture = BitmapFactory.decodeByteArray(ImagePicker.data, 0, ImagePicker.data.length);
        // 300x900 is scaled so the height fits 256: 300 * 256 / 900 = 85.33, which comes out as
        // 85.
        assertEquals(85, picture.getWidth());
        assertEquals(256, picture.getHeight());
    }

    @Test
    public void cancelEndsWithEmptyData() {
        ImagePicker.Pick(false, 256);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // A cancel with null data still completes the pick: done becomes 1, and data is an empty
        // array rather than null.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);

        assertEquals(1, ImagePicker.done);
        assertEquals(0, ImagePicker.data.length);
    }
}
