package com.garvazo.viewhelpers.fundpurchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvazo.activity.R;
import com.garvazo.utils.eventmodel.GxqEventPrdModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding a fund to the favourites from the search and removing it on its details page. */
@RunWith(RobolectricTestRunner.class)
public class FundFavouritesTest extends FundScreenTest {

    @Test
    public void addFromSearchAndRemoveOnTheDetails() {
        logIn();
        Activity search = open(70005, null);
        FundSearchTest.search(this, search, "000001");
        RecyclerView results = view(search, R.id.main_list);
        results.getChildAt(0).findViewById(R.id.coll_icon).performClick();
        settle();
        assertNotNull(findText(screen(201).getWindow().getDecorView(), "收藏已添加"));

        Activity favourites = open(70007, null);
        headerAbove(favourites, R.id.not_null_layout, "自选基金");
        assertEquals("华夏成长混合", text(favourites, R.id.fund_name));
        assertTrue(onScreen(view(favourites, R.id.fund_name)));

        Activity details = open(30003, new GxqEventPrdModel.ProductDetailEventParam("000001", 701, "华夏成长混合", null), 70018);
        ((View) findText(view(details, R.id.fund_bottom_layout), "收藏").getParent().getParent()).performClick();
        settle();
        assertNotNull(findText(screen(201).getWindow().getDecorView(), "收藏已删除"));
        favourites = open(70007, null);
        assertEquals(View.GONE, view(favourites, R.id.not_null_layout).getVisibility());
        assertEquals(View.VISIBLE, view(favourites, R.id.blank_layout).getVisibility());
        assertEquals("添加自选", text(favourites, R.id.btn_add_optional));
    }

    @Test
    public void aGuestIsAskedToLogIn() {
        Activity favourites = open(70007, null);
        assertEquals(View.VISIBLE, view(favourites, R.id.tips_login_blank).getVisibility());
        assertEquals(favourites.getString(R.string.gxq_login_title), text(favourites, R.id.btn_add_optional));
        click(favourites, R.id.btn_add_optional);
        screen(20001);
    }
}
