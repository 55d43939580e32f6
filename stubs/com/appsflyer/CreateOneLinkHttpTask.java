package com.appsflyer;

/**
 * Stand-in for the AppsFlyer SDK's CreateOneLinkHttpTask: not rebuilt here; only its listener
 * interface is used.
 */
public class CreateOneLinkHttpTask {
	public interface ResponseListener {
		void onResponse(String oneLink);

		void onResponseError(String error);
	}
}
