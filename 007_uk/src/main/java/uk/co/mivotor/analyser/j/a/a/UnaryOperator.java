/*
 * Marks the operators that take no value; being sealed, it admits IsEmpty and nothing else.
 */
package uk.co.mivotor.analyser.j.a.a;

public sealed interface UnaryOperator extends Operator permits IsEmpty {
}
