// Stand-in for the swipe library's RecyclerSwipeAdapter: a RecyclerView adapter that closes a row's
// SwipeLayout when the row is recycled, so a reused row never shows up swiped open.
package com.daimajia.swipe.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Id of the SwipeLayout inside the row at this position.
     */
    public abstract int getSwipeLayoutResourceId(int position);

    @Override
    public void onViewRecycled(VH holder) {
        View swipe = holder.itemView.findViewById(getSwipeLayoutResourceId(holder.getAdapterPosition()));
        // Rows without a SwipeLayout (such as headers) have nothing to close.
        if (swipe instanceof SwipeLayout) {
            ((SwipeLayout) swipe).close();
        }
    }
}
