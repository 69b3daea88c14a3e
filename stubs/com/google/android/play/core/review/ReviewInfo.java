// Stand-in for Play in-app review's ReviewInfo: the Play Store is not available here.
package com.google.android.play.core.review;

public class ReviewInfo {
    ReviewInfo() { }
}
