package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' Task: not rebuilt here. A plain concrete task that stays
 * pending until a test (or the stand-in that made it) calls setResult or setException; listeners
 * run at once when it is already complete, else on completion, on the completing thread.
 */
public class Task<T> {
	private final List<OnCompleteListener<T>> listeners = new ArrayList<OnCompleteListener<T>>();
	private boolean complete;
	private T result;
	private Exception exception;

	public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
		if (complete) {
			listener.onComplete(this);
		} else {
			listeners.add(listener);
		}
		return this;
	}

	public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
		return addOnCompleteListener(listener);
	}

	public void setResult(T result) {
		this.result = result;
		finish();
	}

	public void setException(Exception exception) {
		this.exception = exception;
		finish();
	}

	private void finish() {
		complete = true;
		List<OnCompleteListener<T>> waiting = new ArrayList<OnCompleteListener<T>>(listeners);
		listeners.clear();
		for (OnCompleteListener<T> listener : waiting) {
			listener.onComplete(this);
		}
	}

	public boolean isComplete() {
		return complete;
	}

	public boolean isSuccessful() {
		return complete && exception == null;
	}

	public T getResult() {
		return result;
	}

	public Exception getException() {
		return exception;
	}
}
