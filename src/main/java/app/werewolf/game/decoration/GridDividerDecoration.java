/*
 * getItemOffsets reserves a strip right of and below each cell, and onDraw paints the divider into
 * those same strips; both decide a cell's place with lastInRow, which works from the adapter
 * position and the span count, so they agree on which cells get a vertical line.
 */
package app.werewolf.game.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider lines of a grid, drawn from a drawable whose intrinsic width and height give the
 * thickness of the vertical and horizontal lines: one below every cell and one right of every
 * cell but the last in its row.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public GridDividerDecoration(Context context, @DrawableRes int drawableRes) {
        divider = ContextCompat.getDrawable(context, drawableRes);
    }

    private int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        // Any other layout manager counts as one column, so every cell is last in its row and gets
        // only the line below.
        return manager instanceof GridLayoutManager ? ((GridLayoutManager) manager).getSpanCount() : 1;
    }

    private boolean lastInRow(View child, RecyclerView parent) {
        // With two columns, positions 1 and 3 give 2 and 4, both divisible by 2, so they end a
        // row; a child with no adapter position (-1) gives 0 and counts as last too.
        return (parent.getChildAdapterPosition(child) + 1) % spanCount(parent) == 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With a 6 px wide divider, a cell that is not last in its row gets 6 px on its right;
        // every cell gets the divider's height below it.
        outRect.set(0, 0, lastInRow(view, parent) ? 0 : divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int bottom = child.getBottom() + divider.getIntrinsicHeight();
            // The line below runs past the cell's right edge by the vertical line's width, filling
            // the corner where the two lines cross.
            divider.setBounds(child.getLeft(), child.getBottom(), child.getRight() + divider.getIntrinsicWidth(), bottom);
            divider.draw(canvas);
            if (!lastInRow(child, parent)) {
                divider.setBounds(child.getRight(), child.getTop(), child.getRight() + divider.getIntrinsicWidth(), bottom);
                divider.draw(canvas);
            }
        }
    }
}
