package com.google.android.gms.tasks;

/**
 * Stand-in for Google Play services' OnCompleteListener: not rebuilt here.
 */
public interface OnCompleteListener<T> {
	void onComplete(Task<T> task);
}
