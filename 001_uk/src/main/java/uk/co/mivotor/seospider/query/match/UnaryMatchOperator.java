package uk.co.mivotor.seospider.query.match;

/**
 * Sub-class for match operators that only take a single argument.
 */
public sealed interface UnaryMatchOperator extends MatchOperator 
    permits IsEmptyOperator {
}
