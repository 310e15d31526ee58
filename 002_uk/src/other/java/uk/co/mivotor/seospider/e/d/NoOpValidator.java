/*
 * Accepts any values and always returns an empty list, so it never reports an error.
 */
package uk.co.mivotor.seospider.e.d;

import java.util.Collections;
import java.util.List;

/**
 * Validator which does nothing.
 */
public final class NoOpValidator implements Validator {

    @Override
    public List<String> validate(final List<String> values) {
        return Collections.emptyList();
    }
}
