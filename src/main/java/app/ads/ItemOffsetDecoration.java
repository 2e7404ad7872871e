/*
 * Gives every RecyclerView item the same inset on all four sides, read once in pixels when the
 * decoration is built.
 */
package app.ads;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.saudiarabia.findjobs.R;

public final class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    public final int offset;

    // Offset comes from the item_offset dimension resource
    public ItemOffsetDecoration(Context context) {
        super();
        this.offset = context.getResources().getDimensionPixelSize(R.dimen.item_offset);
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Overwrites whatever the superclass set, so two neighbouring items end up two offsets
        // apart.
        outRect.set(offset, offset, offset, offset);
    }
}
