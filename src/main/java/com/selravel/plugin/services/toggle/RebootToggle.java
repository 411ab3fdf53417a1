/*
 * Confirms and performs a device reboot from an activity that shows only dialogs. onCreate shows a
 * confirmation. Confirming checks RootUtils.isRootAvailable, then either runs the root command
 * reboot and shows a progress dialog, or shows an error dialog. Cancelling, or acknowledging the
 * error, finishes the activity.
 */
package com.selravel.plugin.services.toggle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class RebootToggle extends Activity {

	/**
	 * Launches this activity from any Context; FLAG_ACTIVITY_NEW_TASK is required when the caller
	 * is not an Activity, such as a service.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, RebootToggle.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showConfirmDialog(this);
	}

	/**
	 * The confirmation has a title but no message, and it uses the reboot summary string as that
	 * title.
	 */
	private void showConfirmDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.toggle_bt_restart_summary)
				.setPositiveButton(R.string.toggle_act_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						performReboot(context);
					}
				}).setNegativeButton(R.string.toggle_act_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	/**
	 * Indeterminate because no progress is reported; it is cancelable, so the user can dismiss it.
	 */
	final void showProgress() {
		ProgressDialog loadingDialog = new ProgressDialog(RebootToggle.this);
		loadingDialog.setTitle(R.string.toggle_bt_restart);
		loadingDialog.setMessage(getString(R.string.toggle_bt_restart_summary));
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	/**
	 * Because of setCancelable(false), only the button, which finishes the activity, closes this
	 * dialog.
	 */
	private void showErrorDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.toggle_bt_error_title)
				.setMessage(R.string.toggle_bt_error_summary).setCancelable(false)
				.setPositiveButton(R.string.toggle_act_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	final void performReboot(final Context context) {
		if (RootUtils.isRootAvailable()) {
			RootUtils.checkRootCommand("reboot");
			showProgress();
		} else {
			showErrorDialog(context);
		}
	}
}
