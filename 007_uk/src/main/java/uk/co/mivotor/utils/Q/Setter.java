/*
 * Declares the builder step that emits SET followed by one column.
 */
package uk.co.mivotor.utils.Q;

public interface Setter {
    SqlQuery set(String column);
}
