/*
 * Shows, hides or queries the soft keyboard through the system InputMethodManager.
 */
package com.garderio.photopuzzle.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class InputMethodUtils {

	public static void ShowInputMethod(View view)
	{
	    InputMethodManager imm= (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    // toggleSoftInput flips the current state, so calling it while the keyboard is already
	    // shown hides it.
	    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void HideInputMethod(View view)
	{
	    InputMethodManager imm= (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	    // Uses the view's window token, so the view must be attached to a window for the hide to
	    // take effect.
	    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	public Boolean isActive(Context context){
	    InputMethodManager im = (InputMethodManager) context
	.getSystemService(Context.INPUT_METHOD_SERVICE);
	    return im.isActive();
	}
}
