package com.daltavo.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.daltavo.R;

/**
 * Custom dialog.
 * This is custom dialog, with message text and action text.
 */
public class CustomDialog extends AlertDialog.Builder implements View.OnClickListener {



	private Context mContext;
	private AlertDialog mAlertDialog;
	/**
	 * Layout inflator instance
	 */
	private LayoutInflater mLayoutInflater;
	/**
	 * Meassage to be displayed
	 */
	private String detailText;
	/**
	 * Action button text
	 */
	private String actionText;
	/**
	 * Dialog event listener
	 */
	private DialogEventListener mDialogEventListener;

	/**
	 * Constructor, with action listener functional interface
	 * @param context {@link Context} to be used
	 * @param detailText {@link String} message text
	 * @param actionText {@link String} action button text
	 * @param dialogEventListener {@link DialogEventListener} action listener.
	 */
	public CustomDialog(Context context, String detailText, String actionText, DialogEventListener dialogEventListener) {
		super(context);
		this.mContext = context;
		this.detailText = detailText;
		this.actionText = actionText;
		this.mLayoutInflater = LayoutInflater.from(this.mContext);
		this.mDialogEventListener = dialogEventListener;
	}

	/**
	 * Constructor, without action listener functional interface
	 * @param context {@link Context} to be used
	 * @param detailText {@link String} message text
	 * @param actionText {@link String} action button text
	 */
	public CustomDialog(Context context, String detailText, String actionText) {
		super(context);
		this.mContext = context;
		this.detailText = detailText;
		this.actionText = actionText;
		this.mLayoutInflater = LayoutInflater.from(this.mContext);
	}


	@Override
	public void onClick(View view) {
		mAlertDialog.dismiss();
		if(this.mDialogEventListener != null) {
			this.mDialogEventListener.OkayListener();
		}
	}

	/**
	 * Updates dialog event listener.
	 * @param actionListener {@link DialogEventListener} listener interface
	 */
	public void setDialogEventListener(DialogEventListener actionListener) {
		this.mDialogEventListener = actionListener;
	}

	@Override
	public AlertDialog show() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dialog_refresh_dialog, null);

		TextView detailTextView = view.findViewById(R.id.detailText);
		detailTextView.setText(detailText);

		TextView okayButton = view.findViewById(R.id.okayButton);
		okayButton.setText(actionText);
		okayButton.setOnClickListener(this);

		mAlertDialog = super.setView(view).create();
		mAlertDialog.show();

		return mAlertDialog;
	}

	/**
	 * Interface listening to action in this dialog.
	 */
	public interface DialogEventListener {
		/**
		 * Called when okay button is clicked
		 */
		void OkayListener();

		/**
		 * Callback triggered for cancel action
		 */
		void CancelListener();
	}
}
