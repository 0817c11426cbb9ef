/*
 * Plain stand-in for Google Play services' vision FaceDetector, which can't be had here: it does
 * no image analysis. detect() reports facesInFrame faces (1 unless a test sets another count),
 * laid side by side across the frame.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

public class FaceDetector {
    public static final int ALL_LANDMARKS = 1;
    public static final int ALL_CLASSIFICATIONS = 1;
    public static final int FAST_MODE = 0;

    public static int facesInFrame = 1;

    /**
     * Always true here; the Play services detector gives false until its native parts are
     * downloaded.
     */
    public boolean isOperational() {
        return true;
    }

    public SparseArray<Face> detect(Frame frame) {
        SparseArray<Face> faces = new SparseArray<>();
        float width = frame.getBitmap().getWidth() / (float) Math.max(facesInFrame, 1);
        float height = frame.getBitmap().getHeight() / 2f;
        for (int i = 0; i < facesInFrame; i++) {
            faces.append(i, new Face(new PointF(i * width, height / 2), width, height));
        }
        return faces;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean tracking) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            return this;
        }

        public Builder setClassificationType(int classificationType) {
            return this;
        }

        public Builder setMode(int mode) {
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector();
        }
    }
}
