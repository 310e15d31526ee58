/*
 * Keeps update-check state: the enabled flag, the last fetch time and the saved release response,
 * read back as a version.
 */
package uk.co.mivotor.utils.updatechecker;

import java.util.Optional;

public interface UpdateStore {
    boolean isCheckEnabled();

    void setCheckEnabled(boolean isEnabled);

    long getLastCheckTime();

    void setLastCheckTime(long lastCheckTime);

    Optional<SoftwareVersion> getCachedVersion();

    void saveReleaseResponse(String response);
}
