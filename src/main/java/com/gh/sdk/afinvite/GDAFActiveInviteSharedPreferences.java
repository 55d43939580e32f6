/*
 * Each change reads the whole map from "gh_af_invite", edits it and writes it back. Entries keep
 * their insertion order, and saving a bean whose event key already exists replaces the old entry.
 * An absent cache yields an empty, editable map. Writes use apply(), so they are queued to disk.
 */
package com.gh.sdk.afinvite;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.gh.sdk.afinvite.dto.CacheBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The invites still to report: one JSON object event key -> CacheBean under "cache".
 */
public class GDAFActiveInviteSharedPreferences {

	private SharedPreferences sp;

	public GDAFActiveInviteSharedPreferences(Context context) {
		sp = context.getSharedPreferences("gh_af_invite", Context.MODE_PRIVATE);
	}

	public Map<String, CacheBean> getCacheMap() {
		String json = sp.getString("cache", null);
		if (json == null) {
			return new LinkedHashMap<String, CacheBean>();
		}
		return JSON.parseObject(json, new TypeReference<LinkedHashMap<String, CacheBean>>() {
		});
	}

	public void saveCacheBeanToMap(CacheBean cacheBean) {
		Map<String, CacheBean> map = getCacheMap();
		map.put(cacheBean.mEventKey, cacheBean);
		sp.edit().putString("cache", JSON.toJSONString(map)).apply();
	}

	/**
	 * Removing a key that is not present still rewrites the unchanged map.
	 */
	public void removeCacheBean(String key) {
		Map<String, CacheBean> map = getCacheMap();
		map.remove(key);
		sp.edit().putString("cache", JSON.toJSONString(map)).apply();
	}
}
