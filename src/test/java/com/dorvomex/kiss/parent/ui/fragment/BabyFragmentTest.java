/*
 * Tests BabyFragment's header and photo grid. It checks the gender icons, a vote from the grid,
 * and a vote made through KissHttpUtils that appears only after a pull-to-refresh. open signs in,
 * opens tab 1 and keeps the root view and grid in fields for the helpers.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dorvomex.kiss.parent.AppTest;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BabyFragmentTest extends AppTest {

    /**
     * Set by open, so every test calls open first.
     */
    private View baby;
    private AdapterView<ListAdapter> grid;

    private void open() {
        signIn();
        baby = openTab(1).getView();
        grid = baby.findViewById(R.id.baby_child_gv);
        waitFor(() -> grid.getAdapter() != null);
    }

    private View cell(int position) {
        return grid.getAdapter().getView(position, null, grid);
    }

    private String text(int id) {
        return ((TextView) baby.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id of the name's left compound drawable, the boy or girl icon.
     */
    private static int sexIcon(View cell) {
        return shadowOf(((TextView) cell.findViewById(R.id.item_baby_username_tv)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    @Test
    public void showsChildAndClassPhotosAndAVoteAddsOne() {
        open();
        assertEquals("王小明|小一班|2020-03-12", text(R.id.baby_username_tv) + "|" + text(R.id.baby_class_tv) + "|" + text(R.id.baby_year_tv));
        assertEquals(3, grid.getAdapter().getCount());
        // The cell reads name, vote label and vote count.
        assertEquals("王小明|投票 |3|", texts(cell(0)));
        assertEquals(R.mipmap.boy_icon, sexIcon(cell(0)));
        assertEquals(R.mipmap.girl_icon, sexIcon(cell(1)));

        // A vote installs a new adapter, so a change of reference shows the grid has reloaded.
        ListAdapter before = grid.getAdapter();
        cell(1).findViewById(R.id.item_baby_vote_ll).performClick();
        waitFor(() -> grid.getAdapter() != before);
        // The second photo's count becomes 6.
        assertEquals("赵乐乐|投票 |6|", texts(cell(1)));
    }

    @Test
    public void pullDownShowsOtherVotes() {
        open();
        AtomicReference<String> voted = new AtomicReference<>();
        // Votes on photo 503 directly through KissHttpUtils, outside the UI, so the grid changes
        // only after a refresh.
        KissHttpUtils.shareInstance().voteClassBabyPic("503", new Steps(voted));
        waitFor(() -> voted.get() != null);
        ListAdapter before = grid.getAdapter();
        pullDown(baby.findViewById(R.id.baby_refresh));
        waitFor(() -> grid.getAdapter() != before);
        // The third cell now shows that vote.
        assertEquals("孙豆豆|投票 |1|", texts(cell(2)));
    }
}
