package androidx.recyclerview.selection;

import androidx.recyclerview.widget.RecyclerView;

/** Stand-in (see SelectionTracker): the rows' stable ids are their keys. */
public final class StableIdKeyProvider {

    public StableIdKeyProvider(RecyclerView recyclerView) {
    }
}
