// Stand-in for Google Play services' Task: the library is not available here; only the type is used.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
}
