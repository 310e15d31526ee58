/*
 * A single column test inside a Conjunction that exposes its column, criterion, operator and
 * unescaped value alongside its predicate.
 */
package uk.co.mivotor.seospider.query.model;

import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.filter.operator.StringOperator;

public interface Proposition<T, U extends Column2<T>> extends Query<T> {
    Column<U> getColumn();

    Criterion<T, U> getCriterion();

    StringOperator getStatus();

    String getValue();
}
