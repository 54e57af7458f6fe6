package unnamed;

/**
 * Implementations answer three separate questions about one note.
 */
public interface ItemPredicate {

  boolean accept(Note item);

  boolean reject(Note item);

  boolean isPending(Note item);
}
