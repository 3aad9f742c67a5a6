/*
 * Pads every RecyclerView item on its left, right and bottom sides, and pads the item at adapter
 * position 0 on its top as well.
 */
package ump.doctorlist.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Space in pixels around each item of a vertical list. */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With space 8, two neighbouring rows sit 8 pixels apart, because the upper row's bottom
        // is 8 and the lower row's top is 0.
        outRect.set(space, parent.getChildAdapterPosition(view) == 0 ? space : 0, space, space);
    }
}
