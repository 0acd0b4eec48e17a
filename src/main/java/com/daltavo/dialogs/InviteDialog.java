/*
 * Two-stage dialog for inviting someone to a group: the user enters an invitee email, a request
 * for an invite code is sent with the group id, name and host email, and on a 200 reply the dialog
 * switches to show the code. isShareCode records the stage and decides what the okay button does:
 * before the code arrives it requests one, afterwards it opens a share chooser with an invitation
 * text and closes the dialog. The four-argument constructor loads the logged-in user whose email
 * and auth token the request uses, and show() must run first because it binds every view field the
 * callbacks use.
 */
package com.daltavo.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daltavo.R;
import com.daltavo.clients.SWApiClient;
import com.daltavo.log.AppLog;
import com.daltavo.models.InvitationRequest;
import com.daltavo.models.InvitationResponse;
import com.daltavo.models.User;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.restinterface.SWApiInterface;
import com.daltavo.utils.AppUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * InviteDialog.
 * Invite people to a group
 */
public class InviteDialog extends AlertDialog.Builder implements View.OnClickListener {

	/**
	 * The group id and name are copied into the invitation request, and the name also appears in
	 * the shared text.
	 */
	private String groupId;
	private String groupName;
	private Context mContext;
	private AlertDialog mAlertDialog;
	/**
	 * Loaded in show() only to pick the layout mode; the request uses userDetailResponse, loaded
	 * in the constructor.
	 */
	private UserDetailResponse mUserDetailResponse;
	private EditText groupEditText;
	private TextView okay_button;
	private TextView warningText;


	private TextView descriptionTextView;


	private TextView inviteCodeTV;
	/**
	 *	InviteGroupListener.
	 *
	 *	Group invitation event listener.
	 */
	public interface InviteGroupListener {
		/**
		 *	Invitation event, attributes
		 *	@param response {@link UserDetailResponse} response.
		 */
		void invited(UserDetailResponse response);

		/**
		 * Called when the cancel button is pressed, before the dialog closes.
		 */
		void cancel();
	}

	private UserDetailResponse userDetailResponse;

	private User mUser;
	/**
	 *	InviteGroupListener, invitation listener.
	 */
	private InviteGroupListener mInviteGroupListener;

	public InviteDialog(Context context) {
		super(context);
	}

	/**
	 * Reads the stored user right away and keeps its User for the email checks and the host email.
	 */
	public InviteDialog(Context context, String groupId, String groupName, InviteGroupListener inviteGroupListener) {
		super(context);
		userDetailResponse = AppUtil.getLoggedInUser(context);
		mUser = userDetailResponse.getUser();
		this.mContext = context;
		this.mInviteGroupListener = inviteGroupListener;
		this.groupId = groupId;
		this.groupName = groupName;
	}

	private void invite() {

		if(!AppUtil.isEmailValid(groupEditText.getText().toString())) {
			Toast.makeText(getContext(), groupEditText.getText() + " is invalid email. ", Toast.LENGTH_LONG).show();
			return;
		}

		if(mUser.getEmail().equalsIgnoreCase(groupEditText.getText().toString())) {
			Toast.makeText(getContext(), "You can't invite yourself.", Toast.LENGTH_LONG).show();
			return;
		}

		SWApiInterface api = new SWApiClient("http://api.backend.example:8080/v6/").getApiInterface();
		InvitationRequest invitationRequest = new InvitationRequest();
		invitationRequest.setGroupId(this.groupId);
		invitationRequest.setGroupName(this.groupName);
		invitationRequest.setHostEmailId(mUser.getEmail());
		invitationRequest.setInviteId(groupEditText.getText().toString().trim());
		// The token comes from the user stored when the dialog was constructed.
		Call<InvitationResponse> call = api.getInviteCode(invitationRequest, userDetailResponse.getAuthToken());
		call.enqueue(new Callback<InvitationResponse>() {
			@Override
			public void onResponse(Call<InvitationResponse> call, Response<InvitationResponse> response) {
				AppLog.d("Get Invite Code: onResponse");
				// Unsuccessful HTTP responses carry no body
				if(response.body() == null) {
					Toast.makeText(getContext(), "Invite code request failed.", Toast.LENGTH_LONG).show();
					return;
				}
				AppLog.d( response.body().toString());

				InvitationResponse responseBody = response.body();

				// A 200 reply turns the dialog into its share stage: the title names the invitee,
				// the input and description are hidden, the code is shown, and the button is
				// relabelled.
				if(responseBody.getResponseCode() == 200) {

					groupTitle.setVisibility(View.VISIBLE);
					groupTitle.setText("Invite code for " + groupEditText.getText().toString());
					groupEditText.setVisibility(View.GONE);

					descriptionTextView.setVisibility(View.GONE);
					inviteCodeTV.setVisibility(View.VISIBLE);

					inviteCodeTV.setText(response.body().getInviteCode());

					okay_button.setText("Share Code");

					warningText.setText("");

					// From now on the okay button shares the code instead of requesting a new one.
					isShareCode = true;
				} else {
					// Any other code keeps the entry stage and shows the server message both
					// inline and as a toast.
					warningText.setText(responseBody.getResponse());
					Toast.makeText(getContext(), responseBody.getResponse(), Toast.LENGTH_LONG).show();
				}



			}

			@Override
			public void onFailure(Call<InvitationResponse> call, Throwable t) {
				AppLog.d("Get Invite Code: onFailure");
				Toast.makeText(getContext(), "Invite code request failed.", Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Reset to false in show(), set true only after a code arrives.
	 */
	private boolean isShareCode;

	private TextView groupTitle;

	/**
	 * Builds an ACTION_SEND intent with a plain-text body and an HTML-parsed copy, typed
	 * text/html, and lets the user pick the target app. The invitee email is read from
	 * groupEditText, which is hidden but still holds the typed text.
	 */
	private void shareCode() {
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Join my group @SmallWorld." );
		sharingIntent.putExtra(Intent.EXTRA_TEXT,
				"Hello! I am inviting you to join my group <b>"
						+ groupName +"</b>. Code is only valid for login id: "+ groupEditText.getText().toString().trim() + " \nPlease go to Join Group menu in app and enter code " + inviteCodeTV.getText() );
		sharingIntent.putExtra(Intent.EXTRA_HTML_TEXT,
				Html.fromHtml("Hello! I am inviting you to join my group <b>"
						+ groupName +"</b>. Code is only valid for login id: "+ groupEditText.getText().toString().trim() + " \nPlease go to Join Group menu in app and enter code: " + inviteCodeTV.getText()));
		sharingIntent.setType("text/html");
		getContext().startActivity(Intent.createChooser(sharingIntent, "Small World"));
		// The dialog closes right after the chooser is started, so sharing happens only once per
		// dialog.
		mAlertDialog.dismiss();
	}

	@Override
	public void onClick(View view) {
		// Any other view with this listener, which here is only the cancel button, takes the else
		// branch.
		if(view.getId() == R.id.okay_button) {

			if(!isShareCode) {
				invite();
			} else {
				shareCode();
			}

		} else {
			mInviteGroupListener.cancel();
			mAlertDialog.dismiss();
		}
	}

	@Override
	public AlertDialog show() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.dialog_invite_to_group, null);
		mUserDetailResponse = AppUtil.getLoggedInUser(mContext);

		descriptionTextView = view.findViewById(R.id.descriptionTextView);
		groupEditText = view.findViewById(R.id.groupEditText);
		inviteCodeTV = view.findViewById(R.id.inviteCodeTV);
		warningText = view.findViewById(R.id.warningText);

		// Any edit clears the warning text so an old server message does not stay under new input.
		groupEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				warningText.setText("");
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		groupTitle = view.findViewById(R.id.groupTitle);

		View cancelButton = view.findViewById(R.id.cancel_button);

		// Title, hint and stage are reset each time show() runs.
		groupTitle.setText("Enter email of invitee");
		groupEditText.setHint("abc@xyz.com");
		boolean hasContent = false;
		isShareCode = false;

		// With at least one group the dialog can be cancelled and shows a cancel button; otherwise
		// both are disabled.
		if(mUserDetailResponse != null && mUserDetailResponse.getUser() != null && mUserDetailResponse.getUser().getLocation_group_list().size() != 0) {
			descriptionTextView.setText("Enter email id");
			cancelButton.setVisibility(View.VISIBLE);
			descriptionTextView.setVisibility(View.VISIBLE);
			groupTitle.setVisibility(View.VISIBLE);
			hasContent = true;
		} else {
			cancelButton.setVisibility(View.GONE);
			descriptionTextView.setVisibility(View.VISIBLE);
			groupTitle.setVisibility(View.GONE);
			descriptionTextView.setText("Enter email id");
		}
		setCancelable(hasContent);
		// Hides the description in both cases, overriding the visibility set in either branch.
		descriptionTextView.setVisibility(View.GONE);

		cancelButton.setOnClickListener(this);

		okay_button = view.findViewById(R.id.okay_button);
		okay_button.setOnClickListener(this);
		// The button starts in the request stage; the 200 reply relabels it.
		okay_button.setText("Get Code");

		mAlertDialog = super.setView(view).create();
		mAlertDialog.show();

		return mAlertDialog;
	}
}
