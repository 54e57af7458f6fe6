package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Stand-in (see SelectionTracker): tells which row, if any, a touch is on. */
public abstract class ItemDetailsLookup<K> {

    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    public abstract static class ItemDetails<K> {

        public abstract int getPosition();

        public abstract K getSelectionKey();
    }
}
