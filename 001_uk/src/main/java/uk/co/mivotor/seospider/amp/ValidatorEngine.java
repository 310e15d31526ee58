/*
 * Lets the service turn HTML into an optional response and stop the engine.
 */
package uk.co.mivotor.seospider.amp;

import java.util.Optional;

interface ValidatorEngine {
    Optional<AmpResponse> validate(final String html);

    void shutdown();
}
