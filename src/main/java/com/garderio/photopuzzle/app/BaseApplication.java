package com.garderio.photopuzzle.app;

import android.app.Application;
import android.graphics.Bitmap;

import com.garderio.photopuzzle.utils.Utils;

import java.io.File;
import java.io.IOException;

/**
 * Holds the latest finished picture for the screens after the puzzle, and the JPEG file it was
 * saved to.
 */
public class BaseApplication extends Application {
	private Bitmap bitmap;
	private String path;

	public Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Keeps the bitmap and writes it to a new JPEG file under the app's files folder.
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		try {
			File file = File.createTempFile("puzzle_", ".jpg", Utils.getFilesDir(this));
			if (Utils.saveImageJPEG(bitmap, file.getPath())) {
				path = file.getPath();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getPath() {
		return path;
	}
}
