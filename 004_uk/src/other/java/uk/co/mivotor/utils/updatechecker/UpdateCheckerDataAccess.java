package uk.co.mivotor.utils.updatechecker;

public interface UpdateCheckerDataAccess {
    boolean autoCheckForUpdatesEnabled();

    void setAutoCheckForUpdatesEnabled(boolean autoCheckForUpdatesEnabled);

    /**
     * Compared with seconds since the epoch, so stored values must be in seconds.
     */
    long getLastCheckTime();

    void setLastCheckTime(long time);

    /**
     * Information most recently fetched by the {@link UpdateChecker}.
     *
     * @return a string that can be parsed as a version string (major minor tag).
     */
    String getLatestVersion();

    void setLatestVersion(String latestVersion);
}
