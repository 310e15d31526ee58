/*
 * Contract for views that can reload their content or empty it.
 */
package uk.co.mivotor.utils.W.h;

public interface Refreshable {
    void refresh();
    void clear();
}
