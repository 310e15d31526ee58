/*
 * Sealed to Comparison and NegatedCondition, which both expose column, criterion, operator and
 * value alongside their SQL.
 */
package uk.co.mivotor.analyser.j.a;

import uk.co.mivotor.analyser.j.a.a.Operator;

public sealed interface Condition<U extends SearchColumn> extends uk.co.mivotor.analyser.j.SqlFragment
        permits NegatedCondition, Comparison
{

    ColumnRef<U> column();

    Criterion<U> criterion();

    Operator operation();

    String value();
}
