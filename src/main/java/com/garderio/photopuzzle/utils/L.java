/*
 * Forwards to android.util.Log only while isDebug is true. The overloads log under a fixed tag, a
 * class's name, or a caller-given tag.
 */
package com.garderio.photopuzzle.utils;

import android.util.Log;

public class L {
	private static final String TAG = "H_Ble_Lib";

	/**
	 * Public, mutable and true by default, so any caller can silence every method here at runtime.
	 */
	public static boolean isDebug = true;
	public static void i(String msg){
		if(isDebug){
			Log.i(TAG, msg);
		}
	}
	public static void d(String msg){
		if(isDebug){
			Log.d(TAG, msg);
		}
	}
	public static void e(String msg){
		if(isDebug){
			Log.e(TAG, msg);
		}
	}
	public static void v(String msg){
		if(isDebug){
			Log.v(TAG, msg);
		}
	}
	

	/**
	 * Tags the entry with the fully qualified class name, including the package.
	 */
	public static void i(Class<?> clazz, String message){
		if(isDebug)
			Log.i(clazz.getName(),message);
	}
	public static void d(Class<?> clazz, String message){
		if(isDebug)
			Log.d(clazz.getName(),message);
	}
	public static void e(Class<?> clazz, String message){
		if(isDebug)
			Log.e(clazz.getName(),message);
	}
	public static void v(Class<?> clazz, String message){
		if(isDebug)
			Log.v(clazz.getName(),message);
	}
	


	public static void i(String tag, String message){
		if(isDebug)
			Log.i(tag,message);
	}
	public static void d(String tag, String message){
		if(isDebug)
			Log.d(tag,message);
	}
	public static void e(String tag, String message){
		if(isDebug)
			Log.e(tag,message);
	}
	public static void v(String tag, String message){
		if(isDebug)
			Log.v(tag,message);
	}
}
