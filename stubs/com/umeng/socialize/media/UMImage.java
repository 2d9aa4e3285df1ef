package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry serves: an image to share, decoded
 * from a resource or from bytes.
 */
public class UMImage {

    private final Bitmap bitmap;

    public UMImage(Context context, int resId) {
        this(context, BitmapFactory.decodeResource(context.getResources(), resId));
    }

    public UMImage(Context context, byte[] data) {
        this(context, BitmapFactory.decodeByteArray(data, 0, data.length));
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
