/*
 * Chooses whether the release-version fetch is limited to once a day.
 */
package uk.co.mivotor.utils.updatechecker;

public enum UpdateCheckMode {
    RATE_LIMIT_VERSION_CHECK_YES, RATE_LIMIT_VERSION_CHECK_NO
}
