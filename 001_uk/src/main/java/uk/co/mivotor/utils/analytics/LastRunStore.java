/*
 * Holds the time of the last analytics pass, which AnalyticsProcessor compares against
 * TimeUtils.currentTimeSeconds.
 */
package uk.co.mivotor.utils.analytics;

public interface LastRunStore {

    long getLastRun();

    void setLastRun(long value);
}
