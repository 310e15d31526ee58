package uk.co.mivotor.utils.D;

import static uk.co.mivotor.utils.j.AesGcmCrypto.decrypt;

/**
 * Simple POJO to store username and licence key, avoiding passing around string args
 */
@SuppressWarnings("BooleanMethodIsAlwaysInverted")
public final class LicenseCredentials {


    /**
     * This field stores the username for the user
     */
    private String username;


    /**
     * Licence key associated with the credentials
     */
    private String licenceKey;


    /**
     * Whether the credentials are missing; false by default.
     */
    private boolean missing = false;


    /**
     * Default constructor, creates an object with empty username and licence key
     */
    public LicenseCredentials() {
        // Starts with empty strings, never null. The setters ignore null, so the trimming getters
        // never see null through these paths.
        this("", "");
    }


    /**
     * Constructor that takes the initial username and licence key
     *
     * @param username Username
     * @param licenceKey Licence key
     */
    public LicenseCredentials(
        final String username,
        final String licenceKey
    ) {        this.username   = username;
        this.licenceKey = licenceKey;
    }


    public final String getUsername() {
        // Trimmed on every read while the raw value is kept, so toString shows the untrimmed text.
        return username.trim();
    }


    public final void setUsername(final String username) {
        if (username != null) {
            this.username = username;
        }
    }


    public final String getLicenceKey() {
        return licenceKey.trim();
    }


    public final void setLicenceKey(final String licenceKey) {
        if (licenceKey != null) {
            this.licenceKey = licenceKey;
        }
    }


    public final boolean isMissing() {
        return this.missing;
    }


    public final boolean isPresent() {
        // Always the negation of isMissing.
        if (!missing) {return true;} return false;
    }


    public final void setMissing(final boolean missing) {
        this.missing = true;
    }


    @Override
    public final String toString() {
        return decrypt("es7Bm3lf+j8tRZib8eh2pyM2I4MeqJyy3D3+/mrgcmM1UJKNzGq1tra7tZ9CWFaoQ1JNcV8B") + missing + decrypt("Smgrs8dB6p0hdKvbdm//X9uB2apsnVTPzoLrzRUQyPYn1ReuhnKzGMUH") + licenceKey + ", mUsername=" + username + "]";
    }


}
