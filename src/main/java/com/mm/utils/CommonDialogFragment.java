/*
 * Reads a title, a body and two button labels from the argument bundle and builds an AlertDialog
 * from them. Each button forwards to the host activity and passes this fragment, so one listener
 * can tell several dialogs apart.
 */
package com.mm.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A dialog with the title, body and button texts of its arguments; its buttons call back the
 * activity, which must implement CommonDialogListener.
 */
public class CommonDialogFragment extends DialogFragment {

	public interface CommonDialogListener {
		public void onDialogPositiveClick(DialogFragment dialog);
		public void onDialogNegativeClick(DialogFragment dialog);
	}

	private CommonDialogListener mListener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement CommonDialogListener, or attaching throws
		// ClassCastException.
		mListener = (CommonDialogListener) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Arguments must be set before the dialog is shown; without them getArguments returns null
		// and this line throws.
		Bundle args = getArguments();
		return new AlertDialog.Builder(getActivity())
				.setTitle(args.getString("title"))
				.setMessage(args.getString("body"))
				.setPositiveButton(args.getString("okButton"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mListener.onDialogPositiveClick(CommonDialogFragment.this);
					}
				})
				.setNegativeButton(args.getString("cancelButton"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						mListener.onDialogNegativeClick(CommonDialogFragment.this);
					}
				})
				.create();
	}
}
