package uk.co.mivotor.utils.googledrive;

import com.google.api.services.drive.Drive;
import com.google.api.services.sheets.v4.Sheets;

import java.util.Set;

/**
 * Holder for the {@link Drive} and {@link Sheets} services and the granted scopes.
 *
 */
public final class GoogleServiceHolder {

    private final Drive drive;
    private final Sheets sheets;
    private final Set<String> scopes;

    public GoogleServiceHolder(Drive drive, Sheets sheets, Set<String> scopes) {
        this.drive = drive;
        this.sheets = sheets;
        this.scopes = scopes;
    }

    public final Drive getDrive() {
        return drive;
    }

    public final Sheets getSheets() {
        return sheets;
    }

    public final Set<String> getScopes() {
        return scopes;
    }

    /**
     * Static and so shared by all holders; it must be set before getTestRootUrl is called.
     */
    private static String testRootUrl;

    /**
     * Retrieves the test root URL. If it has not been set, an exception is thrown.
     *
     * @return The test root URL.
     * @throws IllegalStateException if the test root URL has not been set.
     */
    public static String getTestRootUrl() {
        if (testRootUrl == null) {
            throw new IllegalStateException("Test root URL must be set first");
        }

        return testRootUrl;
    }

    /**
     * Sets the test root URL.
     *
     * @param testRootUrl The test root URL to set.
     */
    public static void setTestRootUrl(String testRootUrl) {
        GoogleServiceHolder.testRootUrl = testRootUrl;
    }
}
