/*
 * Describes a searchable column over rows of type T: matches tests a row against a string
 * predicate. By default a column offers every OperatorType and a DefaultOperator, which plain-text
 * searches use.
 */
package uk.co.mivotor.seospider.query.model;

import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import uk.co.mivotor.seospider.query.model.operator.DefaultOperator;
import uk.co.mivotor.seospider.filter.operator.StringOperator;
import uk.co.mivotor.seospider.ui.search.OperatorType;

public interface Column2<T> {
    String getName4();

    String getDescription();

    boolean matches(T t, Predicate<String> predicate);

    default List<OperatorType> getOperators() {
        return Arrays.asList(OperatorType.values());
    }

    default StringOperator getStatus() {
        return new DefaultOperator();
    }
}
