package androidx.recyclerview.selection;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in (see SelectionTracker): the selected keys, in the order they were selected. */
public final class Selection<K> implements Iterable<K> {
    final Set<K> keys = new LinkedHashSet<>();

    public int size() {
        return keys.size();
    }

    @Override
    public Iterator<K> iterator() {
        return keys.iterator();
    }
}
