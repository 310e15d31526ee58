/*
 * Appends one ORDER BY clause, then lets the statement be built.
 */
package uk.co.mivotor.utils.sqlbuilder;

import java.util.List;

public interface OrderByStep extends BuildStep {
  SqlBuilder orderByTerms(List<SortKey> terms);

  SqlBuilder orderBy(String column, SortOrder order);

  SqlBuilder orderByDefault(String column);
}
