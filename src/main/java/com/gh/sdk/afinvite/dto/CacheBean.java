package com.gh.sdk.afinvite.dto;

/**
 * A cached invite: its event key and the callback bean. fastjson reads and writes the public fields.
 */
public class CacheBean {

	public String mEventKey;
	public CallBackBean mCallbackBean;
}
