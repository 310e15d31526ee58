package uk.co.mivotor.seospider.cli.validation;

import java.util.Collections;
import java.util.List;

/**
 * Validator which does nothing to arguments
 */
public final class NoOpValidator implements Validator2 {

    /**
     * Always returns an empty list, so every argument list passes.
     */
    @Override
    public List<String> validate(List<String> args) {
        return Collections.emptyList();
    }
}
