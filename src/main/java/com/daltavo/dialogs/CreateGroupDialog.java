/*
 * Shows a dialog that asks for a group name, sends a create-group request with the stored user's
 * auth token, and on success saves the returned user details as the logged-in user, closes itself
 * and passes those details to the listener. show() inflates the layout and sets groupEditText and
 * mAlertDialog, so it must run before any click reaches onClick. When the stored user has no
 * location groups, the cancel button is hidden and the dialog cannot be dismissed by back or
 * outside taps, so the user has to create a group to get past it.
 */
package com.daltavo.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.daltavo.R;
import com.daltavo.clients.SWApiClient;
import com.daltavo.log.AppLog;
import com.daltavo.managers.GAManager;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.restinterface.SWApiInterface;
import com.daltavo.utils.AppUtil;
import com.daltavo.views.CustomProgressDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * CreateGroupDialog.
 * Creates Group
 */
public class CreateGroupDialog extends AlertDialog.Builder implements View.OnClickListener {

	private Context mContext;
	private AlertDialog mAlertDialog;
	/**
	 * Shared by show(), createNewGroup() and the response callback: loaded from storage in both
	 * methods, then replaced by the server response body.
	 */
	private UserDetailResponse mUserDetailResponse;
	private EditText groupEditText;
	/**
	 * Progress dialog for the operations in progress
	 */
	private CustomProgressDialog mCustomProgressDialog;
	/**
	 *	CreateGroupListener.
	 *
	 *	Group creation event listener.
	 */
	private CreateGroupListener mCreateGroupListener;

	private TextView descriptionTextView;

	/**
	 * Only stores the context and listener; the view is built later in show().
	 */
	public CreateGroupDialog(Context context, CreateGroupListener createGroupListener) {
		super(context);
		this.mContext = context;
		this.mCreateGroupListener = createGroupListener;
	}

	/**
	 * Rejects null and whitespace-only names, e.g. "   " trims to "" and only shows a prompt; a
	 * valid name is sent and shown untrimmed.
	 */
	private void createNewGroup(final String groupName) {
		if(groupName != null && !TextUtils.isEmpty( groupName.trim())) {

			GAManager.getInstance().sendEvent(getContext(), getClass().getSimpleName(), "createNewGroup", "GroupName: " + groupName);
			mCustomProgressDialog = new CustomProgressDialog(getContext());

			// This check only shows a message; the request below is sent whatever the result.
			if(!AppUtil.isInternetConnected(mContext.getApplicationContext())) {
				Toast.makeText(mContext.getApplicationContext(), "Internet not connected.", Toast.LENGTH_LONG).show();
			}

			// Read again here so the token belongs to the user stored at click time; with no
			// stored user a null token is passed.
			mUserDetailResponse = AppUtil.getLoggedInUser(mContext);

			mCustomProgressDialog.show();

			SWApiInterface api = new SWApiClient("http://api.backend.example:8080/v6/").getApiInterface();
			Call<UserDetailResponse> call = api.createGroup(groupName, mUserDetailResponse == null ? null : mUserDetailResponse.getAuthToken());
			// Runs asynchronously; Retrofit on Android delivers these callbacks on the main
			// thread, which the view and Toast calls rely on.
			call.enqueue(new Callback<UserDetailResponse>() {
				@Override
				public void onResponse(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {

					mCustomProgressDialog.dismiss();
					// A non-2xx status or an empty body counts as failure; the dialog stays open
					// so the user can retry.
					if(!response.isSuccessful() || response.body() == null) {
						Toast.makeText(mContext.getApplicationContext(), "New group '" + groupName + "' creation failed.", Toast.LENGTH_LONG).show();
						return;
					}

					mUserDetailResponse = response.body();

					// 400 and 402 show the server's message and keep the dialog open; any code
					// other than 200 does not close it.
					if(mUserDetailResponse.getResponseCode() == 402 ||
							mUserDetailResponse.getResponseCode() == 400) {
						Toast.makeText(getContext(), mUserDetailResponse.getResponse(), Toast.LENGTH_LONG).show();
						return;
					} else if(mUserDetailResponse.getResponseCode() == 200) {
						AppLog.d("User Response: " + new Gson().toJson(mUserDetailResponse));
						// Stored before the listener runs, so a listener that reads the logged-in
						// user sees the returned details.
						AppUtil.setLoggedInUser(mContext.getApplicationContext(), mUserDetailResponse);
						mAlertDialog.dismiss();
						mCreateGroupListener.groupCreated(mUserDetailResponse);
						Toast.makeText(mContext.getApplicationContext(), "New group '" + groupName + "' created.", Toast.LENGTH_LONG).show();
					}

				}

				@Override
				public void onFailure(Call<UserDetailResponse> call, Throwable t) {
					// Network or conversion failure; the dialog stays open.
					Toast.makeText(mContext.getApplicationContext(), "failed.", Toast.LENGTH_LONG).show();
					mCustomProgressDialog.dismiss();
				}
			});
		} else {
			GAManager.getInstance().sendEvent(getContext(), getClass().getSimpleName(), "createNewGroup", "No GroupName ");
			Toast.makeText(mContext.getApplicationContext(), "Please enter group name.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View view) {
		// Okay starts the request with the raw text; cancel only closes the dialog, and it is
		// hidden in the mandatory case.
		switch (view.getId()) {
			case R.id.okay_button:
				createNewGroup(groupEditText.getText().toString());
				break;
			case R.id.cancel_button:
				mAlertDialog.dismiss();
				break;
		}
	}

	@Override
	public AlertDialog show() {

		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dialog_create_group, null);
		mUserDetailResponse = AppUtil.getLoggedInUser(mContext);

		descriptionTextView = view.findViewById(R.id.descriptionTextView);
		groupEditText = view.findViewById(R.id.groupEditText);

		TextView groupTitle = view.findViewById(R.id.groupTitle);
		View cancelButton = view.findViewById(R.id.cancel_button);

		// Mandatory mode applies with no stored user, no user object, or an empty group list.
		if(mUserDetailResponse == null || mUserDetailResponse.getUser() == null || mUserDetailResponse.getUser().getLocation_group_list().size() == 0) {
			cancelButton.setVisibility(View.GONE);
			descriptionTextView.setVisibility(View.VISIBLE);
			groupTitle.setVisibility(View.GONE);
			descriptionTextView.setText("Before you can start, you need to be member of at least 1 group. " +
					"Create a group now.");
			// Set on the builder before create() so it applies to the dialog built below.
			setCancelable(false);

		} else {
			cancelButton.setVisibility(View.VISIBLE);
			descriptionTextView.setVisibility(View.GONE);
			groupTitle.setVisibility(View.VISIBLE);
			setCancelable(true);
		}

		cancelButton.setOnClickListener(this);
		view.findViewById(R.id.okay_button).setOnClickListener(this);
		// The created dialog is kept because the response callback and the cancel button dismiss
		// it.
		mAlertDialog = super.setView(view).create();
		mAlertDialog.show();

		return mAlertDialog;
	}

	/**
	 *	CreateGroupListener.
	 *
	 *	Group creation event listener.
	 */
	public interface CreateGroupListener {
		/**
		 * Event callback : event of group creation.
		 * @param response user details.
		 */
		void groupCreated(UserDetailResponse response);
	}
}
