package uk.co.mivotor.seospider.db;

/**
 * Builds a value of type T from a source of type S.
 */
public interface ItemFactory<S, T> {
    T createItem(S source);
}
