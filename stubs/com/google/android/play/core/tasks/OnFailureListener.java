// Stand-in for Play Core's OnFailureListener: the library is not available here.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
