/*
 * Adapts ItemTouchHelper's callback to a one-method listener. The directions are fixed at
 * construction, moves are refused, and each finished swipe is forwarded with its adapter position,
 * so the screen decides what a swipe does.
 */
package com.garmedor.translate.voice.translate.textrecognition.helper;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Hands each swipe of a list row to the listener, with the row's adapter position. Rows are not
 * dragged.
 */
public class RecyclerItemTouchHelperHistory extends ItemTouchHelper.SimpleCallback {

    private final RecyclerItemTouchHelperListener listener;

    public RecyclerItemTouchHelperHistory(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false means no row ever moves, even if drag directions were passed in.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter has
        // pending changes; that value is passed on unchanged.
        listener.onSwiped(viewHolder, direction, viewHolder.getAdapterPosition());
    }

    public interface RecyclerItemTouchHelperListener {
        void onSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
