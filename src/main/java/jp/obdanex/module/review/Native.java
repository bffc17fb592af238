/*
 * Bridges review dialog events to native code: setCallback registers a Review.Callback on the
 * Review singleton whose three methods forward store moves, star taps with their count, and dialog
 * closes to static native methods.
 */
package jp.obdanex.module.review;

import jp.obdanex.review.Review;

public class Native {

    public static void setCallback() {
        Review.getInstance().setCallback(new Review.Callback() {
            @Override
            public void onStoreMoved() {
                Native.onStoreMoved();
            }

            @Override
            public void onStarClicked(int star) {
                Native.onStarClicked(star);
            }

            @Override
            public void onDialogClosed() {
                Native.onDialogClosed();

            }
        });
    }

    public static native void onStoreMoved();

    public static native void onStarClicked(int star);

    public static native void onDialogClosed();
}
