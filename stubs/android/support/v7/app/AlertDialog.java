/* Stand-in for appcompat's AlertDialog: its Builder hands on to the framework's AlertDialog.Builder. */
package android.support.v7.app;

import android.content.Context;

public class AlertDialog {

	public static class Builder extends android.app.AlertDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
