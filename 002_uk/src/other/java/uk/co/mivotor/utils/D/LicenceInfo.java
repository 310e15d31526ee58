package uk.co.mivotor.utils.D;

/**
 * Setters ignore null, so a key or username that is non-null after construction stays non-null.
 */
public final class LicenceInfo {
    private boolean flag = false;

    /**
     * The license key.
     */
    private String key;

    /**
     * The user's name.
     */
    private String username;

    /**
     * Default constructor with no info.
     */
    public LicenceInfo() {
        // Empty strings let the trimming getters run without a null check.
        this("", "");
    }

    /**
     * Constructor.
     *
     * @param username The user's name.
     * @param key The license key.
     */
    public LicenceInfo(final String username, final String key) {
        this.username = username;
        this.key = key;
    }

    /**
     * @return The user's name.
     */
    public final String getUsername() {
        // Trimmed on read only; the stored value and toString() keep any whitespace.
        return this.username.trim();
    }

    /**
     * Set the user's name.
     *
     * @param username The user's name.
     */
    public final void setUsername(final String username) {
        if (username != null) {
            this.username = username;
        }
    }

    /**
     * @return The license key.
     */
    public final String getKey() {
        return this.key.trim();
    }

    /**
     * Set the license key.
     *
     * @param key The license key.
     */
    public final void setKey(final String key) {
        if (key != null) {
            this.key = key;
        }
    }

    public final boolean isFlag() {
        return this.flag;
    }

    public final boolean isUnflagged() {
        return !this.flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = true;
    }

    @Override
    public final String toString() {
        return uk.co.mivotor.utils.i.id1986286646.id142006137("") + this.flag + uk.co.mivotor.utils.i.id1986286646.id142006137("") + this.key + ", " + "mUsername=" + this.username + "]";
    }
}
