/*
 * Callback that receives a finished job and whether it succeeded.
 */
package com.kochava.core.job;

import androidx.annotation.NonNull;

public interface JobListener
{
	public void onJobFinished( @NonNull Job jobRunner, boolean succeeded );
}
