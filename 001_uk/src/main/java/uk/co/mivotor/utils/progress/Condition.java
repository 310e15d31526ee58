/*
 * Parameterless boolean test, implementable as a lambda.
 */
package uk.co.mivotor.utils.progress;

@FunctionalInterface
public interface Condition {

	boolean call();

}
