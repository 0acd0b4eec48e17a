/*
 * Checks the create-group and invite dialogs, waiting for network results through
 * TestSupport.idleUntil. An empty name and bad emails are refused with toasts, a created group
 * becomes the action-bar title and is stored on the signed-in user, and a refused token shows the
 * server's message. A successful invite yields a six-character code that is shared through a
 * chooser.
 */
package com.daltavo.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.daltavo.R;
import com.daltavo.TestSupport;
import com.daltavo.activities.HomeActivity;
import com.daltavo.models.UserDetailResponse;
import com.daltavo.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Types text into the dialog's group field and presses its OK button; the invite dialog uses
     * the same ids.
     */
    private static void enter(AlertDialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.groupEditText)).setText(text);
        dialog.findViewById(R.id.okay_button).performClick();
    }

    @Test
    public void createGroupRefusesAnEmptyNameAndStoresTheCreatedGroup() throws Exception {
        TestSupport.signIn("Ann");
        // A signed-in user with no group gets the create-group dialog as soon as the home screen
        // is set up, so the latest dialog is that one.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.descriptionTextView)).getText().toString().startsWith("Before you can start"));

        // A name made only of spaces is refused just like an empty one.
        enter(dialog, "  ");
        assertEquals("Please enter group name.", ShadowToast.getTextOfLatestToast());
        enter(dialog, "Family");
        // Creation finishes asynchronously, so the title change is polled for before the stored
        // user and the dialog are checked.
        TestSupport.idleUntil(() -> "Family".equals(home.getSupportActionBar().getTitle()));
        assertTrue(AppUtil.getLoggedInUser(home).getUser().getMember_group_lists().containsValue("Family"));
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void createGroupShowsTheServersRefusal() throws Exception {
        TestSupport.api();
        AppUtil.setLoggedInUser(RuntimeEnvironment.getApplication(), new Gson().fromJson(
                "{\"authToken\":\"expired\",\"user\":{\"email\":\"ann@example.com\",\"location_group_list\":{}}}", UserDetailResponse.class));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The dialog is opened directly, with a null second argument, after a user with an expired
        // token has been stored.
        AlertDialog dialog = new CreateGroupDialog(home, null).show();

        enter(dialog, "Family");
        TestSupport.idleUntil(() -> "Invalid or missing auth token".equals(ShadowToast.getTextOfLatestToast()));

        // With no stored user the request goes without a token.
        AppUtil.setLoggedInUser(RuntimeEnvironment.getApplication(), null);
        // Clearing the toast history keeps the first refusal from satisfying the second wait.
        ShadowToast.reset();
        enter(dialog, "Family");
        TestSupport.idleUntil(() -> "Invalid or missing auth token".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inviteRefusesBadEmailsThenSharesTheCode() throws Exception {
        UserDetailResponse ann = TestSupport.signInWithGroup("Ann", "Family");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idleUntil(() -> "Family".equals(home.getSupportActionBar().getTitle()));
        shadowOf(home).clickMenuItem(R.id.inviteMenu);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();

        enter(dialog, "bob.example.com");
        assertEquals("bob.example.com is invalid email. ", ShadowToast.getTextOfLatestToast());
        // The user's own address in upper case is still recognised, so the comparison ignores
        // case.
        enter(dialog, ann.getUser().getEmail().toUpperCase());
        assertEquals("You can't invite yourself.", ShadowToast.getTextOfLatestToast());
        enter(dialog, "bob@example.com");
        TextView code = dialog.findViewById(R.id.inviteCodeTV);
        // The code arrives from the network. Once its six characters show, the OK button is
        // relabelled to share it.
        TestSupport.idleUntil(() -> code.getText().length() == 6);
        assertEquals("Share Code", ((TextView) dialog.findViewById(R.id.okay_button)).getText().toString());

        // Sharing starts a chooser from the application context, and the wrapped intent's text
        // ends with the code shown.
        dialog.findViewById(R.id.okay_button).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("enter code " + code.getText()));
    }
}
