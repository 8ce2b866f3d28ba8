/*
 * Requests Android runtime permissions for an Activity, a framework Fragment or a support
 * Fragment, and reports the outcome to one OnPermissionListener. requestPermissions validates the
 * caller and stores the listener. If everything is already granted it calls onPermissionGranted at
 * once; otherwise it asks only for the denied permissions and remembers the request code. The host
 * must forward its own onRequestPermissionsResult to this class's method of that name, which
 * matches the code and calls the granted or denied callback. Listener and code are static, so only
 * the latest request is tracked.
 */
package com.garderio.photopuzzle.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.garderio.photopuzzle.R;

import java.util.ArrayList;
import java.util.List;

public class MPermissionUtils {
	/**
	 * Stays -1 until a request is actually sent. Results carrying any other code are ignored.
	 */
	private static int mRequestCode = -1;
	private static OnPermissionListener mOnPermissionListener;


	public static void requestPermissionsResult(Activity object,
			int requestCode, String[] permissions,
			@NonNull OnPermissionListener onPermissionListener) {
		requestPermissions(object, requestCode, permissions,
				onPermissionListener);
	}

	public static void requestPermissionsResult(Fragment object,
			int requestCode, String[] permissions,
			@NonNull OnPermissionListener onPermissionListener) {
		requestPermissions(object, requestCode, permissions,
				onPermissionListener);
	}

	public static void requestPermissionsResult(
			android.support.v4.app.Fragment object, int requestCode,
			String[] permissions,
			@NonNull OnPermissionListener onPermissionListener) {
		requestPermissions(object, requestCode, permissions,
				onPermissionListener);
	}

	/**
	 * Before API 23, checkPermissions returns true, so the granted branch runs and the API-23
	 * requestPermissions calls are never reached.
	 */
	@TargetApi(Build.VERSION_CODES.M)
	private static void requestPermissions(Object object, int requestCode,
			String[] permissions,
			@NonNull OnPermissionListener onPermissionListener) {
		// Validates the caller before the listener is stored, so a bad caller leaves any earlier
		// listener in place.
		checkCallingObjectSuitability(object);

		mOnPermissionListener = onPermissionListener;

		if (checkPermissions(getContext(object), permissions)) {
			if (mOnPermissionListener != null) {
				mOnPermissionListener.onPermissionGranted();
			}
		} else {
			List<String> deniedPermissions = getDeniedPermissions(
					getContext(object), permissions);
			// Only the missing permissions are requested. Asking for CAMERA and RECORD_AUDIO with
			// CAMERA already granted requests RECORD_AUDIO alone.
			if (deniedPermissions.size() > 0) {
				mRequestCode = requestCode;
				// For a support Fragment the request goes through its host Activity, so the result
				// arrives at the Activity's callback and must be forwarded from there.
				if (object instanceof Activity) {
					((Activity) object).requestPermissions(
							deniedPermissions.toArray(new String[deniedPermissions
									.size()]), requestCode);
				} else if (object instanceof Fragment) {
					((Fragment) object).requestPermissions(
							deniedPermissions.toArray(new String[deniedPermissions
									.size()]), requestCode);
				} else if (object instanceof android.support.v4.app.Fragment) {
					((android.support.v4.app.Fragment) object).getActivity().requestPermissions(
							deniedPermissions.toArray(new String[deniedPermissions
									.size()]), requestCode);
				}
			}
		}
	}

	/**
	 * The final branch casts to Activity; checkCallingObjectSuitability has already limited the
	 * object to the three accepted types.
	 */
	private static Context getContext(Object object) {
		Context context;
		if (object instanceof android.app.Fragment) {
			context = ((android.app.Fragment) object).getActivity();
		} else if (object instanceof android.support.v4.app.Fragment) {
			context = ((android.support.v4.app.Fragment) object).getActivity();
		} else {
			context = (Activity) object;
		}
		return context;
	}

	public static void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		if (requestCode == mRequestCode) {
			if (verifyPermissions(grantResults)) {
				if (mOnPermissionListener != null) {
					mOnPermissionListener.onPermissionGranted();
				}
			} else {
				if (mOnPermissionListener != null) {
					mOnPermissionListener.onPermissionDenied();
				}
			}
		}
	}

	/**
	 * The cancel button has no handler and only dismisses the dialog. OK opens the app's settings
	 * page.
	 */
	public static void showTipsDialog(final Context context) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.TipsDialog))
				.setMessage(context.getString(R.string.TipsMessage))
				.setNegativeButton(context.getString(R.string.TipsCancel), null)
				.setPositiveButton(context.getString(R.string.TipsOK),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startAppSettings(context);
							}
						}).show();
	}

	/**
	 * Same dialog, but the listener's OnClickOk fires after the settings screen has been launched.
	 */
	public static void showTipsDialog(final Context context,
			final TipsDialogOnClickListener listener) {
		new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.TipsDialog))
				.setMessage(context.getString(R.string.TipsMessage))
				.setNegativeButton(context.getString(R.string.TipsCancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (listener != null) {
									listener.OnClickCancel();
								}
							}
						})
				.setPositiveButton(context.getString(R.string.TipsOK),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								startAppSettings(context);
								if (listener != null) {
									listener.OnClickOk();
								}
							}
						}).show();
	}

	/**
	 * Opens this app's details page in system settings, where the user can change its permissions
	 * by hand.
	 */
	private static void startAppSettings(Context context) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse("package:" + context.getPackageName()));
		context.startActivity(intent);
	}

	/**
	 * An empty result array counts as denied, and a single non-granted entry fails the whole
	 * request.
	 */
	private static boolean verifyPermissions(int[] grantResults) {
		if (grantResults.length > 0) {
			for (int result : grantResults) {
				if (result != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	private static List<String> getDeniedPermissions(Context context,
			String... permissions) {
		List<String> deniedPermissions = new ArrayList<>();
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
				deniedPermissions.add(permission);
			}
		}
		return deniedPermissions;
	}


	/**
	 * A null caller throws NullPointerException; any type other than Activity or one of the two
	 * Fragment kinds throws IllegalArgumentException.
	 */
	private static void checkCallingObjectSuitability(Object object) {
		if (object == null) {
			throw new NullPointerException(
					"Activity or Fragment should not be null");
		}

		boolean isActivity = object instanceof Activity;
		boolean isSupportFragment = object instanceof android.support.v4.app.Fragment;
		boolean isAppFragment = object instanceof Fragment;

		if (!(isActivity || isSupportFragment || isAppFragment)) {
			throw new IllegalArgumentException(
					"Caller must be an Activity or a Fragment");
		}
	}

	/**
	 * Stops at the first denied permission. Below API 23, install-time grants mean it reports true
	 * without checking.
	 */
	private static boolean checkPermissions(Context context,
			String... permissions) {
		if (!isOverMarshmallow()) {
			return true;
		}
		boolean allGranted = true;
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
				allGranted = false;
				break;
			}
		}

		return allGranted;
	}

	private static boolean isOverMarshmallow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
	}

	public interface OnPermissionListener {
		void onPermissionGranted();

		void onPermissionDenied();
	}

	public interface TipsDialogOnClickListener {
		void OnClickCancel();

		void OnClickOk();
	}
}
