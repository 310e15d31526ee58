/*
 * Reports an available release as a single UPDATE_TYPE_RELEASE notification, with no network
 * access. The version passed in is the new one to offer, not the running one.
 * UpdateStrategy.select passes the latest platform version here and includes the AvailableVersions
 * only when they hold a distinct product version. Equality, hash and toString cover version and
 * versions but leave out config.
 */
package uk.co.mivotor.utils.updatechecker.strategy;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.updatechecker.AvailableVersions;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.updatechecker.UpdateConfig;
import uk.co.mivotor.utils.updatechecker.UpdateListener;
import uk.co.mivotor.utils.updatechecker.UpdateNotification;
import uk.co.mivotor.utils.updatechecker.UpdateType;

final class NewVersionStrategy implements UpdateStrategy {

    private static final Logger log = LogManager.getLogger(NewVersionStrategy.class);
    @Nonnull private final SoftwareVersion version;
    /**
     * Null when there was no distinct product version. EqualsBuilder and HashCodeBuilder accept
     * null, so two such strategies with the same version still compare equal.
     */
    @Nullable private final AvailableVersions versions;
    private final UpdateConfig config;

    NewVersionStrategy(@Nonnull final SoftwareVersion version,
                       @Nullable final AvailableVersions versions, final UpdateConfig config) {
        this.version = version;
        this.versions = versions;
        this.config = config;
    }

    @Override
    public final void check(final UpdateListener listener) {
        final String platformVersion = version.toVersionString();
        log.info("UpdateChecker new version available: {}", platformVersion);
        // The notification carries the running app's version from config, the new version string,
        // that string passed through config.applyFilter, and the optional versions.
        listener.onNotification(new UpdateNotification(UpdateType.UPDATE_TYPE_RELEASE,
                config.getAppInfo().getVersion(), platformVersion, config.applyFilter(platformVersion), versions));
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        final NewVersionStrategy that = (NewVersionStrategy) obj;
        return new EqualsBuilder()
                .append(version, that.version)
                .append(versions, that.versions)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(version)
                .append(versions)
                .toHashCode();
    }

    @Override
    public final String toString() {
        return new PrefixedToStringBuilder("NewVersion", this)
                .append("mVersion", version)
                .append("mVersions", versions)
                .toString();
    }
}
