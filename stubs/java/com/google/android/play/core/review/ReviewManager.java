// Stand-in for Play Core's in-app review (the Play Store is not rebuilt): a review flow is always
// granted, and each launched flow is counted and printed; whether the user reviewed is never
// told, as on the store.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

/**
 * A class in this stub; Play Core declares ReviewManager an interface.
 */
public class ReviewManager {

    /** How many review flows were launched. */
    public static int flowsLaunched;

    public Task<ReviewInfo> requestReviewFlow() {
        return new Task<>(new ReviewInfo(), true);
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        flowsLaunched++;
        System.out.println("Review flow launched from " + activity.getClass().getSimpleName());
        return new Task<>(null, true);
    }
}
