package unnamed;

/**
 * Implementations answer three separate questions about one Item.
 */
public interface ItemPredicate {

  boolean accept(Item item);

  boolean reject(Item item);

  boolean isPending(Item item);
}
