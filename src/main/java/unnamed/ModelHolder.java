package unnamed;

/**
 * Holds a view and a model; {@link #clear()} drops both references.
 */
abstract public class ModelHolder<V extends BaseView, R extends MainView> {
    public V view;
    public R model;

    /**
     * Can be called more than once; both fields stay null until reassigned.
     */
    public final void clear() {
        view = null;
        model = null;
    }
}
