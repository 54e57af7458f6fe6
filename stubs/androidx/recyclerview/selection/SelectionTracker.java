package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.recyclerview:recyclerview-selection, which no registry here serves, with
 * just the members that this app calls. A long press on a row selects it; while anything is
 * selected, a tap toggles a row instead of clicking it. Every change rebinds the rows and reaches
 * the observers.
 */
public final class SelectionTracker<K> {
    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final SelectionPredicate<K> predicate;
    /** Whether the touch under way selected or toggled a row, so the row does not see it. */
    private boolean handled;

    private SelectionTracker(RecyclerView recyclerView, final ItemDetailsLookup<K> detailsLookup,
            SelectionPredicate<K> predicate) {
        this.recyclerView = recyclerView;
        this.predicate = predicate;
        final GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(MotionEvent e) {
                        handled = setSelected(detailsLookup.getItemDetails(e), true);
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        ItemDetailsLookup.ItemDetails<K> item = detailsLookup.getItemDetails(e);
                        handled = hasSelection() && item != null
                                && setSelected(item, !isSelected(item.getSelectionKey()));
                        return handled;
                    }
                });
        detector.setOnDoubleTapListener(null);
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    handled = false;
                }
                detector.onTouchEvent(e);
                return handled;
            }
        });
    }

    /** Gives whether the touch was on a row; the row's key changes state where the predicate lets it. */
    private boolean setSelected(ItemDetailsLookup.ItemDetails<K> item, boolean selected) {
        if (item == null || item.getSelectionKey() == null) {
            return false;
        }
        K key = item.getSelectionKey();
        if (predicate.canSetStateForKey(key, selected)
                && (selected ? selection.keys.add(key) : selection.keys.remove(key))) {
            changed();
        }
        return true;
    }

    private void changed() {
        recyclerView.getAdapter().notifyDataSetChanged();
        for (SelectionObserver<K> observer : observers) {
            observer.onSelectionChanged();
        }
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean hasSelection() {
        return selection.size() > 0;
    }

    public boolean isSelected(K key) {
        return selection.keys.contains(key);
    }

    public void clearSelection() {
        if (hasSelection()) {
            selection.keys.clear();
            changed();
        }
    }

    public abstract static class SelectionObserver<K> {
        public void onSelectionChanged() {
        }
    }

    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemDetailsLookup<K> detailsLookup;
        private SelectionPredicate<K> predicate = SelectionPredicates.createSelectAnything();

        /** The key provider and storage strategy take no part: keys come from the details lookup. */
        public Builder(String selectionId, RecyclerView recyclerView, StableIdKeyProvider keyProvider,
                ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.detailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            this.predicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(recyclerView, detailsLookup, predicate);
        }
    }
}
