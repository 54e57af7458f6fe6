package androidx.recyclerview.selection;

/** Stand-in (see SelectionTracker). */
public final class SelectionPredicates {
    private SelectionPredicates() {
    }

    public static <K> SelectionTracker.SelectionPredicate<K> createSelectAnything() {
        // Only the per-key check exists here; the library's predicate also allows any position and
        // multiple selection.
        return new SelectionTracker.SelectionPredicate<K>() {
            @Override
            public boolean canSetStateForKey(K key, boolean nextState) {
                return true;
            }
        };
    }
}
