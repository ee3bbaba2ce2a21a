/*
 * Reuses the history swipe callback unchanged and gives the voice screen a listener type of its
 * own.
 */
package com.garmedor.translate.voice.translate.textrecognition.helper;

/**
 * The swipe callback of the voice list; it works as the history list's does.
 */
public class RecyclerItemTouchHelperVoice extends RecyclerItemTouchHelperHistory {

    public RecyclerItemTouchHelperVoice(int dragDirs, int swipeDirs, RecyclerItemTouchHelperListener listener) {
        super(dragDirs, swipeDirs, listener);
    }

    /**
     * This interface declares nothing new, so any implementation of it is also a history listener
     * and can go to the parent constructor.
     */
    public interface RecyclerItemTouchHelperListener extends RecyclerItemTouchHelperHistory.RecyclerItemTouchHelperListener {
    }
}
