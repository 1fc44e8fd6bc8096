/*
 * Runs the main page with the land resource qualifier. It checks that the landscape top-30 list
 * uses RadioLinearLayoutManager and has rows, and that the search box container is shown.
 * Searching then brings up SearchResultFragment. Cancel returns to HomeFragment with the search
 * box and the Home tab visible again.
 */
package com.pelvador.radio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvador.radio.fragment.HomeFragment;
import com.pelvador.radio.fragment.SearchResultFragment;
import com.pelvador.radio.layoutmanager.RadioLinearLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "land")
public class MainPageLandTest extends MainPageRun {

    @Test
    public void landscapeShowsTheBoxAndSearchReturnsToHome() throws Exception {
        RecyclerView top = activity.findViewById(R.id.top30_rcv);
        assertTrue(top.getLayoutManager() instanceof RadioLinearLayoutManager);
        assertTrue(top.getAdapter().getItemCount() > 0);
        assertEquals(View.VISIBLE, visibility(R.id.mySearch));

        // search sets the text, sends the keyboard's search action and idles 1200 ms, so the
        // result fragment has been switched in before the assertions run.
        search("a");
        assertFalse(fragment(SearchResultFragment.class).isHidden());
        click(R.id.img_cancel_search);
        assertFalse(fragment(HomeFragment.class).isHidden());
        assertEquals(View.VISIBLE, visibility(R.id.mySearch));
        assertEquals(View.VISIBLE, visibility(R.id.tv_home));
    }
}
