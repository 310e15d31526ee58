/*
 * Declares a single method that returns a display title.
 */
package uk.co.mivotor.ui.crawloverview.segments;

public interface Titled {

    String getTitle();
}
