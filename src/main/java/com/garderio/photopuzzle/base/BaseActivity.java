package com.garderio.photopuzzle.base;

import android.support.v4.app.FragmentActivity;

/**
 * Common root of the app's screens; gives them the support FragmentManager.
 */
public class BaseActivity extends FragmentActivity {
}
