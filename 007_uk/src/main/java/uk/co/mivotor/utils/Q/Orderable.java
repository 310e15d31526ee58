/*
 * Declares the ORDER BY step reachable after filter() in the builder.
 */
package uk.co.mivotor.utils.Q;

import java.util.List;

public interface Orderable extends SqlFragment {
    SqlQuery orderBy(List<uk.co.mivotor.utils.sqlbuilder.SortKey> orderings);
}
