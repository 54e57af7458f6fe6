package unnamed;

/**
 * Holds a presenter and a model; {@link #clear()} drops both references.
 */
abstract public class ModelHolder<V extends Presenter, R extends Router> {
    public V presenter;
    public R model;

    /**
     * Can be called more than once; both fields stay null until reassigned.
     */
    public final void clear() {
        presenter = null;
        model = null;
    }
}
