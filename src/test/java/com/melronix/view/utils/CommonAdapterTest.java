/*
 * Tests two list adapters inside a ListView with one header and one footer, so adapter row n is
 * list position n + 1. CommonAdapter makes a CommonHolder for each row and fills it through
 * convertHolder. A click on an item first goes to onItemClicked; if that returns false, the click
 * passes on to the row's holder with the data index. A click on the footer goes to onLvFooterClick
 * instead. ItemAdapter inflates one layout per view type and gives each AdapterItem its type and
 * its index among the items of the same type.
 */
package com.melronix.view.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonAdapterTest {

    /**
     * Click callbacks of both tests append here, so each test's assert also checks the order of
     * the calls.
     */
    private final List<String> mEvents = new ArrayList<>();

    /**
     * Registers the adapter as the item-click listener too. Measuring and laying out at 480x2000
     * makes the ListView create a child for every row; without a layout, getChildAt returns null.
     */
    private ListView list(CommonAdapter<?> adapter) {
        Application app = RuntimeEnvironment.getApplication();
        ListView lv = new ListView(app);
        lv.addHeaderView(new TextView(app));
        lv.addFooterView(new TextView(app));
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(adapter);
        lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        lv.layout(0, 0, 480, 2000);
        return lv;
    }

    /**
     * position is a child index and counts the header, so child 0 has no text1.
     */
    private static String text(ListView lv, int position) {
        return ((TextView) lv.getChildAt(position).findViewById(android.R.id.text1)).getText().toString();
    }

    private static void click(ListView lv, int position) {
        // Passes the list position as both the position and the id, header included.
        lv.performItemClick(lv.getChildAt(position), position, position);
    }

    @Test
    public void rowsAreBoundAndClicksGoToTheRowHolderOrTheFooter() {
        CommonAdapter<String> adapter = new CommonAdapter<String>() {
            @Override
            protected CommonHolder<String> createNewHolder(int viewType, int position) {
                return new CommonHolder<String>(android.R.layout.simple_list_item_1) {
                    @Override
                    protected void convertHolder(DataCoverUiController<String> ctr, String data) {
                        // getViewPosition is the data index: "a" is index 0 but drawn at list
                        // position 1, hence "0:a".
                        ctr.setTextToTextView(android.R.id.text1, getViewPosition() + ":" + data);
                    }

                    @Override
                    protected void onClick(DataCoverUiController<String> ctr, String data, int position) {
                        mEvents.add("holder " + data + " " + position);
                    }
                };
            }

            @Override
            protected boolean onItemClicked(AdapterView<?> parent, View view, int position, long id) {
                mEvents.add("item " + position);
                // true consumes the click. List position 1 ("a") stops here, while position 2
                // ("b") goes on to its holder as "holder b 1".
                return position == 1;
            }

            @Override
            protected void onLvFooterClick(AdapterView<?> parent, View view, int position, long id) {
                mEvents.add("footer " + position);
            }
        };
        adapter.setItemDatas(new ArrayList<>(Arrays.asList("a", "b")));
        // addToLast appends, giving a, b and c at indexes 0 to 2, so the footer is list position
        // 4.
        adapter.addToLast(Arrays.asList("c"));
        ListView lv = list(adapter);

        assertEquals("0:a", text(lv, 1));
        assertEquals("2:c", text(lv, 3));
        click(lv, 1);
        click(lv, 2);
        click(lv, 4);
        // There is no "item 4": a footer click skips onItemClicked and goes only to
        // onLvFooterClick.
        assertEquals(Arrays.asList("item 1", "item 2", "holder b 1", "footer 4"), mEvents);
    }

    @Test
    public void mixedItemsGetTheirLayoutAndTheirPlaceAmongTheirType() {
        // The index in this array is the view type: type 0 uses simple_list_item_1 and type 1 uses
        // simple_list_item_2.
        ItemAdapter adapter = new ItemAdapter(new int[]{android.R.layout.simple_list_item_1, android.R.layout.simple_list_item_2});
        for (String name : new String[]{"t1", "r1", "r2", "t2", "r3"}) {
            // Names starting with "t" are type 0 and the rest are type 1, so the types run 0, 1,
            // 1, 0, 1.
            adapter.addAdapaterItem(new ItemAdapter.AdapterItem(name.startsWith("t") ? 0 : 1) {
                @Override
                protected void convertItem(DataCoverUiController<ItemAdapter.AdapterItem> ctr, int type, int position) {
                    ctr.setTextToTextView(android.R.id.text1, name + "@" + type + "/" + position);
                }

                @Override
                protected void onItemClick(DataCoverUiController<ItemAdapter.AdapterItem> ctr, int type, int position) {
                    mEvents.add(name + " " + position);
                }
            });
        }
        ListView lv = list(adapter);

        // t2 is adapter index 3, drawn at list position 4, and is the second type-0 item, so its
        // position within its type is 1. r3 is the third type-1 item, so its position is 2.
        assertEquals("t2@0/1", text(lv, 4));
        assertEquals("r3@1/2", text(lv, 5));
        // Only the type-1 layout has text2, so finding it in row 5 shows the row was inflated from
        // the second layout.
        assertEquals(android.R.id.text2, lv.getChildAt(5).findViewById(android.R.id.text2).getId());
        // List position 3 is r2, the second type-1 item, so its click reports position 1.
        click(lv, 3);
        assertEquals(Arrays.asList("r2 1"), mEvents);
    }
}
