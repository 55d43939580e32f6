/*
 * Supplies the fixed plugin id string heyue.
 */
package com.peltetra.framework;

public class HeyueWrapper {

	public static String getPluginId() {
		return "heyue";
	}
}
