/*
 * Contract a push plug-in fulfils: stopping and starting push, reporting its id and versions,
 * debug mode, and setting or removing aliases and tags.
 */
package com.peltetra.framework;

import java.util.ArrayList;

/**
 * A push plug-in of the framework.
 */
public interface InterfacePush {

	void closePush();

	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	void setDebugMode(boolean debug);

	void startPush();

	void setAlias(String alias);

	void delAlias(String alias);

	void setTags(ArrayList<String> tags);

	void delTags(ArrayList<String> tags);
}
