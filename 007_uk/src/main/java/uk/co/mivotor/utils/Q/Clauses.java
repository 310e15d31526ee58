/*
 * Declares the WHERE, LEFT JOIN and ORDER BY builder steps, each returning a SqlQuery for
 * chaining.
 */
package uk.co.mivotor.utils.Q;

import java.util.List;

public interface Clauses extends SqlFragment {

    SqlQuery where(String... conditions);

    SqlQuery leftJoin(String table, String... criteria);

    SqlQuery orderBy(List<uk.co.mivotor.utils.sqlbuilder.SortKey> orderings);
}
