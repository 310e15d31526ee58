/*
 * Declares the FROM step that comes after a bare select().
 */
package uk.co.mivotor.utils.Q;

public interface From {
    SqlQuery from(String table);
}
