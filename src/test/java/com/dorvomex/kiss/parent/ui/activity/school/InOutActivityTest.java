/*
 * Checks that InOutActivity lists arrival and departure records for the child chosen in UserData.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.widget.ListView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.store.UserData;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class InOutActivityTest extends AppTest {

    @Test
    public void showsTheChosenChildsArrivalsAndLeavings() throws Exception {
        signIn();
        // Makes the second stored student the chosen one, so the list shows that child's records
        // rather than the default child's.
        UserData.shareInstance().setChooseStudent(new JSONArray(UserData.shareInstance().getStudents()).getJSONObject(1).toString());
        ListView list = Robolectric.buildActivity(InOutActivity.class).setup().get().findViewById(R.id.inout_listView);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("入园|王小红|2025-03-03 08:12|", texts(list.getAdapter().getView(0, null, list)));
        assertEquals("离园|王小红|2025-03-03 16:35|", texts(list.getAdapter().getView(1, null, list)));
    }
}
