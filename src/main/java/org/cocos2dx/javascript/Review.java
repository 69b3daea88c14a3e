/*
 * Drives the Play in-app review prompt in two steps. init stores the context, creates the review
 * manager and asynchronously caches a ReviewInfo. show does nothing until that request has
 * succeeded; then it casts the stored context to AppActivity and launches the review flow on its
 * UI thread, logging completion, failure and success.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnFailureListener;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.google.android.play.core.tasks.Task;

public class Review {
    private Context mContext = null;
    public static Review _instance;
    public static ReviewManager manager;
    public static ReviewInfo reviewInfo;

    public static Review getInstance() {
        if (_instance == null) {
            _instance = new Review();
        }

        return _instance;
    }

    public static void show() {
        // Null until init's request has succeeded, so this covers both a pending request and a
        // failed one.
        if (reviewInfo == null) {
            Log.d("REVIEW", "reviewInfo isNull");
            return;
        }

        // init must have been given an AppActivity, or this cast fails.
        AppActivity appActivity = (AppActivity)getInstance().mContext;
        appActivity.runOnUiThread(() -> {
            Task<Void> flow = manager.launchReviewFlow(appActivity, reviewInfo);
            // Runs for both outcomes, so a failed launch is logged both here and by the failure
            // listener below.
            flow.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    Log.d("REVIEW", "Launch Success");
                } else {
                    Log.d("REVIEW", "Launch Error " + task.getException().getMessage());
                }
            });

            flow.addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.d("REVIEW", e.getMessage());
                }
            });

            flow.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    Log.d("REVIEW", "addOnSuccessListener");
                }
            });
        });

    }

    void init(Context context) {
        mContext = context;
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // Cached once and reused by every later show call; only init sets it.
                reviewInfo = task.getResult();
            } else {
                Log.d("REVIEW", "Request Error " + task.getException().getMessage());
            }
        });
    }

}
