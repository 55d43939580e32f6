package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Firebase Cloud Messaging: not rebuilt here. Keeps the subscribed topics; each
 * getToken() task stays pending in tokenRequests until a test completes it (no made-up token).
 */
public class FirebaseMessaging {
	private static FirebaseMessaging instance;
	public final Set<String> topics = new LinkedHashSet<String>();
	public final List<Task<String>> tokenRequests = new ArrayList<Task<String>>();

	public static synchronized FirebaseMessaging getInstance() {
		if (instance == null) {
			instance = new FirebaseMessaging();
		}
		return instance;
	}

	public Task<Void> subscribeToTopic(String topic) {
		topics.add(topic);
		Task<Void> task = new Task<Void>();
		task.setResult(null);
		return task;
	}

	public Task<Void> unsubscribeFromTopic(String topic) {
		topics.remove(topic);
		Task<Void> task = new Task<Void>();
		task.setResult(null);
		return task;
	}

	public Task<String> getToken() {
		Task<String> task = new Task<String>();
		tokenRequests.add(task);
		return task;
	}
}
