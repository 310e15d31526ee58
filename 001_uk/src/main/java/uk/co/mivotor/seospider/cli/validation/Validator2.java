package uk.co.mivotor.seospider.cli.validation;

import java.util.List;

/**
 * Each implementation returns an empty list when the arguments pass, so callers treat "no entries"
 * as success.
 */
public interface Validator2 {

    /**
     * Validates the provided arguments and returns a list of mistakes
     *
     * @param args arguments
     *
     * @return list of mistakes as strings for printing
     */
    List<String> validate(List<String> args);
}
