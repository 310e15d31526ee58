/*
 * Declares a filter step whose Orderable result lets ORDER BY follow.
 */
package uk.co.mivotor.utils.Q;

public interface Filterable extends SqlFragment {

    Orderable filter(String... conditions);
}
