// Stand-in for Play Core's review ticket (the Play Store is not rebuilt).
package com.google.android.play.core.review;

public final class ReviewInfo {
}
