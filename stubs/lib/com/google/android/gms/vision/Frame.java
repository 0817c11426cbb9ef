/*
 * Plain stand-in for Google Play services' vision Frame (not served by the registries here):
 * carries the bitmap handed to the face detector stand-in.
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;

public class Frame {
    private Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            return this;
        }

        /**
         * Builds even with no bitmap set; the Play services Frame.Builder throws
         * IllegalStateException then.
         */
        public Frame build() {
            return frame;
        }
    }
}
