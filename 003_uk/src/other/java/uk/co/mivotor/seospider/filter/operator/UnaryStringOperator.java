/*
 * Marker subtype of StringOperator that adds no members; IsEmptyOperator implements it.
 */
package uk.co.mivotor.seospider.filter.operator;

public interface UnaryStringOperator extends StringOperator {
}
