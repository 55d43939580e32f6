package com.gh.sdk.plugin;

import com.gh.sdk.util.GHLog;

/**
 * Reflection calls into the plugin's classes through its class loader.
 */
public class GHPluginReflect {

	public static Object loadStaticMethod(ClassLoader loader, String className, String methodName,
			Class[] types, Object[] args) {
		return loadStaticMethod(loader, className, methodName, types, args, 0, null);
	}

	/**
	 * Any failure, a null loader included, is logged and goes to the callback, when given, with the code.
	 */
	public static Object loadStaticMethod(ClassLoader loader, String className, String methodName,
			Class[] types, Object[] args, int errorCode, GHPluginLoadErrorCallback callback) {
		try {
			return Class.forName(className, true, loader).getMethod(methodName, types).invoke(null, args);
		} catch (Exception e) {
			GHLog.log("loadStaticMethod " + className + "." + methodName + " error:" + e);
			if (callback != null) {
				callback.onPluginLoadError(errorCode, e);
			}
			return null;
		}
	}

	public static Object loadClassCtor(ClassLoader loader, String className, Class[] types, Object[] args) {
		try {
			return loader.loadClass(className).getConstructor(types).newInstance(args);
		} catch (Exception e) {
			GHLog.log("loadClassCtor " + className + " error:" + e);
			return null;
		}
	}

	public static Object loadMethod(Object obj, String methodName) {
		try {
			return obj.getClass().getMethod(methodName).invoke(obj);
		} catch (Exception e) {
			GHLog.log("loadMethod " + methodName + " error:" + e);
			return null;
		}
	}
}
