/*
 * Single-field text editor: the EditText starts with the "txt" extra, and ok returns its current
 * text under "txt" with RESULT_OK, then closes.
 */
package com.garderio.photopuzzle.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.garderio.photopuzzle.R;

/**
 * Edits one text: shows the "txt" extra and returns the edit under "txt" on OK.
 */
public class InPutActivity extends Activity implements View.OnClickListener {
	private EditText edt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input);
		edt = (EditText) findViewById(R.id.editText1);
		edt.setText(getIntent().getStringExtra("txt"));
		findViewById(R.id.ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The edited text comes back as it stands, even if empty; only the ok view has this
		// listener.
		setResult(Activity.RESULT_OK, new Intent().putExtra("txt", edt.getText().toString()));
		finish();
	}
}
