/*
 * Adapts a configuration store to the update checker's settings interface, keeping three values
 * under fixed keys: whether checks are enabled, the time of the last check in milliseconds, and
 * the newest known version as text. Each getter passes the store a key and a default, and each
 * setter writes the value straight through. No state is held here beyond the store reference.
 */
package seo.spider.k;

import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id117210739;

import uk.co.mivotor.utils.updatechecker.SoftwareVersion;

public class UpdateCheckerSettings implements uk.co.mivotor.utils.updatechecker.id {

    private static final Logger LOG = LogManager.getLogger(UpdateCheckerSettings.class);

    private final id117210739 config;

    public UpdateCheckerSettings(final id117210739 config) {
        this.config = config;
    }

    @Override
    public final boolean id1986286646() {
        // Passes true as the default, so checking counts as enabled until a value is written.
        return config.id1986286646("updatechecker.enabled", true);
    }

    @Override
    public final void id1986286646(final boolean value) {
        config.id142006137("updatechecker.enabled", value);
    }

    @Override
    public final long id142006137() {
        // Passes 0 as the default, so with nothing stored the last check reads as the epoch.
        return config.id1986286646("updatechecker.last_check", 0l);
    }

    @Override
    public final void id1986286646(final long lastCheckMs) {
        config.id142006137("updatechecker.last_check", lastCheckMs);
    }

    @Override
    public final Optional<SoftwareVersion> id185793919() {

        SoftwareVersion result = null;
        String versionString;
        // The lookup's default is an empty string, so a blank value skips parsing, leaves result
        // null and gives an empty Optional.
        if (!(versionString = config.id1986286646("updatechecker.lastest_version", "")).isBlank()) {
            try {
                result = new SoftwareVersion(versionString);
            } catch (final IllegalArgumentException e) {
                // A string the SoftwareVersion constructor rejects is logged and treated as absent
                // instead of failing the caller; the lambda builds the message only when warnings
                // are logged.
                LOG.warn(() -> "Invalid Software Version stored in config: " + versionString + " " + e, e);
            }
        }
        return Optional.ofNullable(result);
    }

    @Override
    public final void id1986286646(final String version) {
        config.id142006137("updatechecker.lastest_version", version);
    }
}
