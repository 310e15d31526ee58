/*
 * Turns one source row of type S into an item of type T; a single-method callback.
 */
package uk.co.mivotor.seospider.tables;

public interface ItemCreator<S, T> {
    T createItem(S row);
}
