package uk.co.mivotor.seospider.exportchecks;

import java.util.Collections;
import java.util.List;

/**
 * Do nothing - used for no operation.
 */
public final class NoOpValidator implements Validator {

    @Override
    public final List<String> validate(List<String> input) {
        return Collections.emptyList();
    }
}
