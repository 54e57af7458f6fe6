package androidx.recyclerview.selection;

/** Stand-in (see SelectionTracker): the type of the selection's keys. */
public final class StorageStrategy<K> {
    private StorageStrategy() {
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>();
    }
}
