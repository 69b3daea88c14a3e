// Stand-in for Play in-app review's ReviewManagerFactory: the Play Store is not available here.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
