/*
 * Builds the app's alert dialogs and toasts and posts each one to the activity's UI thread with
 * runOnUiThread, so worker threads can call them too. The titled message dialogs all go through
 * one private builder. That builder skips activities that are already finishing. It also lets back
 * dismiss a dialog only when its button has no action. The exit question and the toast build their
 * own views.
 */
package com.obdatix.android.Utilities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.obdatix.android.R;

/**
 * Dialogs and toasts for the user. Each may be called from any thread: it shows on the UI thread.
 */
public class NotifyUserHandler {

	public static void ShowDialogErrorMessage(final Activity activity) {
		ShowDialogMessage(activity.getString(R.string.app_title),
				activity.getString(R.string.connection_error_msg), activity);
	}

	public static void ShowDialogMessage(final String title, final String msg, final Activity activity) {
		show(activity, title, msg, R.string.ok_str, null);
	}

	/**
	 * OK ends the activity.
	 */
	public static void ShowDialogMessageForFinish(final String title, final String msg, final Activity activity) {
		// Because a listener is passed, back cannot dismiss this dialog, so leaving it always goes
		// through OK, which finishes the activity.
		show(activity, title, msg, R.string.ok_str, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				activity.finish();
			}
		});
	}

	/**
	 * The button opens the update address.
	 */
	public static void ShowDialogMessageForUpdateVersion(final String url, final String title, final String msg,
			final Activity activity) {
		show(activity, title, msg, R.string.update_now, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Opens the address in whatever app handles ACTION_VIEW for it, then ends this
				// activity.
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				activity.finish();
			}
		});
	}

	public static void ShowToastMessage(final String msg, final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Asks before leaving the app; yes ends the activity.
	 */
	public static void showExitDialog(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.exit_msg))
						.setNegativeButton(activity.getString(R.string.cancel_str), null)
						.setPositiveButton(activity.getString(R.string.exit_yes), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								activity.finish();
							}
						}).create().show();
			}
		});
	}

	private static void show(final Activity activity, final String title, final String msg, final int button,
			final DialogInterface.OnClickListener onClick) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Showing a window for an activity that is finishing can throw, so the message is
				// dropped instead.
				if (activity.isFinishing())
					return;
				// The dialog is cancelable only when onClick is null: a plain OK message can be
				// dismissed with back, but one whose button finishes or redirects cannot be
				// skipped.
				new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(onClick == null)
						.setPositiveButton(activity.getString(button), onClick).create().show();
			}
		});
	}
}
