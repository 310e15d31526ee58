/*
 * Checks one string; OutputPathValidator returns a message or null.
 */
package uk.co.mivotor.seospider.exportchecks;

@FunctionalInterface
public interface StringValidator {

    String validate(String input);
}
