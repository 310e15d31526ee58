/*
 * Callback taking a primitive int, such as ExpandToLevelMenuItem's level.
 */
package uk.co.mivotor.utils.V.j.b;

@FunctionalInterface
public interface IntHandler {

	void handle(int i);
}
