/*
 * Declares the builder step that emits VALUES and a bracketed value list.
 */
package uk.co.mivotor.utils.Q;

public interface Values {
    SqlQuery values(String... values);
}
