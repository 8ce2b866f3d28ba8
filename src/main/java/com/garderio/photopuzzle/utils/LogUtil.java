/*
 * Provides log and toast helpers, each gated by the constant isPrint. Since isPrint is false,
 * every method here returns without doing anything.
 */
package com.garderio.photopuzzle.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class LogUtil 
{
	/**
	 * As a compile-time constant, this can only be changed by rebuilding. It also silences
	 * showToast, so that method cannot show text users must see.
	 */
	private static final boolean isPrint = false;
	
	public static void w(String tag, String msg) 
	{
		if (isPrint) {
			Log.w(tag, msg);
		} 
	}

	public static void e(String tag, String msg)
	{
		if (isPrint) {
			Log.e(tag, msg);
		} 
	}

	public static void d(String tag, String msg) 
	{
		if (isPrint) {
			Log.d(tag, msg);
		} 
	}
	public static void i(String tag, String msg) 
	{
		if (isPrint) {
			Log.i(tag, msg);
		} 
	}

	public static void e(Exception e) 
	{
		if (isPrint) {
			e.printStackTrace();
		} 
	}
	public static void showToast(Context context, String text) 
	{
		if (isPrint) {
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
		} 
	}
	
	
}
