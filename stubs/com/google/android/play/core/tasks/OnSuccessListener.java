// Stand-in for Play Core's OnSuccessListener: the library is not available here.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
