/*
 * Confirms and powers off the device from an activity that shows only dialogs, following the same
 * flow as RebootToggle. Confirming runs the root command reboot -p, whose -p flag requests
 * power-off, and then shows a progress dialog. Without root, an error dialog appears instead.
 * Cancelling, or acknowledging the error, finishes the activity.
 */
package com.selravel.plugin.services.toggle;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class ShutdownToggle extends Activity {

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets callers that are not an Activity, such as a service, start this
	 * screen.
	 */
	public static void start(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ShutdownToggle.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showConfirmDialog(this);
	}

	/**
	 * Unlike RebootToggle, this confirmation carries both a title and a summary message.
	 */
	private void showConfirmDialog(final Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.toggle_bt_poweroff)
				.setMessage(R.string.toggle_bt_poweroff_summary)
				.setPositiveButton(R.string.toggle_act_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						performShutdown(context);
					}
				}).setNegativeButton(R.string.toggle_act_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	private void showProgress() {
		ProgressDialog loadingDialog = new ProgressDialog(ShutdownToggle.this);
		loadingDialog.setTitle(R.string.toggle_bt_poweroff);
		loadingDialog.setMessage(getString(R.string.toggle_bt_poweroff_working));
		loadingDialog.setIndeterminate(true);
		loadingDialog.setCancelable(true);
		loadingDialog.show();
	}

	/**
	 * Back presses and outside taps cannot dismiss it; its only button finishes the activity.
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

	/**
	 * The progress dialog appears right after the command is issued.
	 */
	final void performShutdown(final Context context) {
		if (RootUtils.isRootAvailable()) {
			RootUtils.checkRootCommand("reboot -p");
			showProgress();
		} else {
			showErrorDialog(context);
		}
	}
}
