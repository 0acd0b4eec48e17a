package com.daltavo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.daltavo.activities.HomeActivity;
import com.daltavo.models.User;
import com.daltavo.utils.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start (README): starts the server stand-in, signs in as a user registered on it (-Demail,
 * -Dname), opens the launcher under Robolectric and prints what its first screen shows. A new user
 * has no group yet: the dialog that asks for one gets -Dgroup typed in and Create tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        User user = new User();
        user.setName(System.getProperty("name", "Ann"));
        user.setEmail(System.getProperty("email", "ann@example.com"));
        AppUtil.setLoggedInUser(RuntimeEnvironment.getApplication(), TestSupport.api().registerUser(user, "g").execute().body());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + ((TextView) dialog.findViewById(R.id.descriptionTextView)).getText());
            ((EditText) dialog.findViewById(R.id.groupEditText)).setText(System.getProperty("group", "Family"));
            dialog.findViewById(R.id.okay_button).performClick();
        }
        ListView list = home.findViewById(R.id.member_list);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() > 0);
        System.out.println("Title: " + home.getSupportActionBar().getTitle());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("Row: " + ((TextView) row.findViewById(R.id.user_name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.user_updated_time)).getText());
        }
    }
}
