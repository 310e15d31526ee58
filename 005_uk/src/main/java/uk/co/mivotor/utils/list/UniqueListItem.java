/*
 * Marks an item that can report its own key, of type K.
 */
package uk.co.mivotor.utils.list;

public interface UniqueListItem<K> {

    K getKey();

}
