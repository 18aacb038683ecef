/*
 * Spaces GridLayoutManager cells evenly: create turns one dp value into pixels for both
 * directions, and getItemOffsets splits it between neighbouring cells by column, optionally adding
 * outer margins.
 */
package com.qualazo.qualazo.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
/**
 * Adds horizontal and vertical spacing between the cells of a grid laid out by a [GridLayoutManager].
 */
class GridSpacingItemDecoration private constructor(
    private val horizontalSpacing: Int,
    private val verticalSpacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(spacing: Int, includeEdge: Boolean = false): GridSpacingItemDecoration {
            val space = ConvertUtils.dp2px(spacing.toFloat())
            return GridSpacingItemDecoration(space, space, includeEdge)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position, such as ones being removed, get no offsets.
        if (position < 0) {
            return
        }
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        val spanCount = layoutManager.spanCount
        // Column uses the adapter position alone, treating each item as one span.
        val column = position % spanCount

        if (includeEdge) {
            // Spacing 10 over 3 spans gives left/right 10/3, 7/6, 4/10: inner gaps and outer edges
            // all 10.
            outRect.left = horizontalSpacing - column * horizontalSpacing / spanCount
            outRect.right = (column + 1) * horizontalSpacing / spanCount
            outRect.top = if (position < spanCount) verticalSpacing else 0
            outRect.bottom = verticalSpacing
        } else {
            // The same numbers give 0/7, 3/4, 6/0: inner gaps 10, outer edges 0.
            outRect.left = column * horizontalSpacing / spanCount
            outRect.right = horizontalSpacing - (column + 1) * horizontalSpacing / spanCount
            outRect.top = if (position >= spanCount) verticalSpacing else 0
        }
    }
}
