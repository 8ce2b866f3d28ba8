/*
 * Entry activity that starts MyMainActivity and then finishes itself, so pressing back there does
 * not return to this screen.
 */
package com.garderio.photopuzzle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garderio.photopuzzle.activity.MyMainActivity;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent intent=new Intent(this, MyMainActivity.class);
		startActivity(intent);
		finish();
	}

}
