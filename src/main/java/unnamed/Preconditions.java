package unnamed;

/** The null checks that Kotlin makes, for the Java code that was written from Kotlin. */
final class Preconditions {
    private Preconditions() {
    }

    static void parameterIsNull(String name) {
        throw new NullPointerException("Parameter specified as non-null is null: " + name);
    }

    static void checkNotNull(Object value, String expression) {
        if (value == null) {
            throw new NullPointerException(expression + " must not be null");
        }
    }

    static void propertyNotInitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
