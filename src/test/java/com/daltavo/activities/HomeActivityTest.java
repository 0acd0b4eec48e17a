package com.daltavo.activities;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.daltavo.R;
import com.daltavo.TestSupport;
import com.daltavo.models.UserDetailResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsTheSelectedGroupsMembers() throws Exception {
        UserDetailResponse ann = TestSupport.signIn("Ann");
        TestSupport.api().createGroup("Family", ann.getAuthToken()).execute();
        com.daltavo.utils.AppUtil.setLoggedInUser(org.robolectric.RuntimeEnvironment.getApplication(),
                TestSupport.api().createGroup("Family", ann.getAuthToken()).execute().body());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.member_list);
        TestSupport.idleUntil(() -> list.getAdapter().getCount() == 1);

        assertEquals("Family", home.getSupportActionBar().getTitle());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.user_name);
        assertEquals("You  ★", name.getText().toString());
    }
}
