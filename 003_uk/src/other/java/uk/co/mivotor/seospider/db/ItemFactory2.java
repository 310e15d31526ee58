/*
 * Generic single-method factory that turns a source of type S into an item of type T.
 */
package uk.co.mivotor.seospider.db;

public interface ItemFactory2<S, T> {
    public T createItem(S source);
}
