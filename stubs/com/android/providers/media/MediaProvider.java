/*
 * Stand-in for the device's media store (authority "media"): answers MediaStore.Images queries
 * from the image files of one folder. The start and the tests register it over the folder they
 * name; the app reaches it only through MediaStore.
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaProvider extends ContentProvider {
	private static File folder;

	public static void setFolder(File dir) {
		folder = dir;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Selection is not read. sortOrder is one column, optionally followed by ASC or DESC. **/
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		File[] files = folder == null ? null : folder.listFiles(new FileFilter() {
			@Override
			public boolean accept(File f) {
				String type = URLConnection.guessContentTypeFromName(f.getName());
				return f.isFile() && type != null && type.startsWith("image/");
			}
		});
		final List<File> list = Arrays.asList(files == null ? new File[0] : files);
		Collections.sort(list);
		final List<File> byName = Arrays.asList(list.toArray(new File[0]));
		if (sortOrder != null) {
			String[] order = sortOrder.trim().split("\\s+");
			final String column = order[0];
			Comparator<File> comparator = new Comparator<File>() {
				@SuppressWarnings({ "unchecked", "rawtypes" })
				@Override
				public int compare(File a, File b) {
					return ((Comparable) value(column, a, byName)).compareTo(value(column, b, byName));
				}
			};
			Collections.sort(list, order.length > 1 && order[1].equalsIgnoreCase("DESC")
					? Collections.reverseOrder(comparator) : comparator);
		}
		MatrixCursor cursor = new MatrixCursor(projection);
		for (File file : list) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				row[i] = value(projection[i], file, byName);
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	/** _ID is the file's place in name order, from 1, so it does not change with the sort **/
	private static Object value(String column, File file, List<File> byName) {
		if (MediaStore.Images.Media._ID.equals(column)) {
			return (long) byName.indexOf(file) + 1;
		} else if (MediaStore.Images.Media.DATA.equals(column)) {
			return file.getAbsolutePath();
		} else if (MediaStore.Images.Media.DATE_MODIFIED.equals(column)
				|| MediaStore.Images.Media.DATE_ADDED.equals(column)) {
			return file.lastModified() / 1000;
		} else if (MediaStore.Images.Media.DISPLAY_NAME.equals(column)) {
			return file.getName();
		} else if (MediaStore.Images.Media.SIZE.equals(column)) {
			return file.length();
		} else if (MediaStore.Images.Media.MIME_TYPE.equals(column)) {
			return URLConnection.guessContentTypeFromName(file.getName());
		}
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read only");
	}
}
