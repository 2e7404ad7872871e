/*
 * Lays out a real RecyclerView holding two 100×50 items in a 400×400 area with
 * ItemOffsetDecoration added. It checks that each item gets the item_offset dimension on all four
 * sides. It also checks that the second item starts after the first item's full decorated height
 * plus its own top inset.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.saudiarabia.findjobs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemOffsetDecorationTest {

    @Test
    public void everyItemGetsTheOffsetOnEachSide() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        LinearLayoutManager layout = new LinearLayoutManager(context);
        list.setLayoutManager(layout);
        list.addItemDecoration(new ItemOffsetDecoration(context));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // A fixed size makes the second item's top position exactly predictable.
                item.setLayoutParams(new RecyclerView.LayoutParams(100, 50));
                return new RecyclerView.ViewHolder(item) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {}

            @Override
            public int getItemCount() {
                return 2;
            }
        });
        // The view is not attached to a window, so measure and layout are called by hand; without
        // them the list would create no children to check.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);

        // Read from resources so the expected value follows the dimension at whatever density the
        // test runs.
        int offset = context.getResources().getDimensionPixelSize(R.dimen.item_offset);
        assertEquals(2, list.getChildCount());
        for (int i = 0; i < 2; i++) {
            View item = list.getChildAt(i);
            assertEquals(offset, layout.getLeftDecorationWidth(item));
            assertEquals(offset, layout.getTopDecorationHeight(item));
            assertEquals(offset, layout.getRightDecorationWidth(item));
            assertEquals(offset, layout.getBottomDecorationHeight(item));
        }
        // The first item takes offset + 50 + offset, and the second begins one more top offset
        // below that; with an offset of 8, for example, 8 + 50 + 8 + 8 = 74.
        assertEquals(offset + 50 + offset + offset, list.getChildAt(1).getTop());
    }
}
