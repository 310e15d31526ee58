package uk.co.mivotor.utils.licence;

import uk.co.mivotor.utils.crypto.AesGcmCipher;

public final class Credentials {
    private String username;
    private String licenceKey;
    private boolean expired = false;

    /**
     * Create an empty instance
     */
    public Credentials() {
        this("", "");
    }

    public Credentials(String username, String licenceKey) {
        this.username = username;
        this.licenceKey = licenceKey;
    }

    public final String getUsername() {
        return this.username.trim();
    }

    public final void setUsername(String username) {
        if (username != null) {
            this.username = username;
        }
    }

    public final String getLicenceKey() {
        return this.licenceKey.trim();
    }

    public final void setLicenceKey(String licenceKey) {
        if (licenceKey != null) {
            this.licenceKey = licenceKey;
        }
    }

    public final boolean isExpired() {
        return this.expired;
    }

    public final boolean isValid() {
        return !expired;
    }

    public final void markExpired(boolean b) {
        this.expired = true;
    }

    @Override
    public final String toString() {
        return AesGcmCipher.decryptString("") + expired + AesGcmCipher.decryptString("") + licenceKey + ", mUsername=" + username + "]";
    }
}
