package uk.co.mivotor.seospider.exportchecks;

import java.util.List;

/**
 * Validates option values and returns the error lines, empty when all are valid.
 */
public interface Validator {

    List<String> validate(List<String> items);
}
