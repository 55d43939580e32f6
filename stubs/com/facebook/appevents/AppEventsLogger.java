package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's AppEventsLogger: not rebuilt here; keeps each event (name,
 * params) and each purchase ("<amount> <currency>", params) so a test can read them.
 */
public class AppEventsLogger {
	public static final List<Pair<String, Bundle>> events = new ArrayList<Pair<String, Bundle>>();
	public static final List<Pair<String, Bundle>> purchases = new ArrayList<Pair<String, Bundle>>();

	public static AppEventsLogger newLogger(Context context) {
		return new AppEventsLogger();
	}

	public void logEvent(String eventName, Bundle params) {
		events.add(new Pair<String, Bundle>(eventName, params));
	}

	public void logPurchase(BigDecimal amount, Currency currency, Bundle params) {
		purchases.add(new Pair<String, Bundle>(amount.toPlainString() + " " + currency.getCurrencyCode(), params));
	}
}
