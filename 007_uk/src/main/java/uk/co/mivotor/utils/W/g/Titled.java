/*
 * Declares a single accessor for an object's display title.
 */
package uk.co.mivotor.utils.W.g;

public interface Titled {

    String getTitle();

}
