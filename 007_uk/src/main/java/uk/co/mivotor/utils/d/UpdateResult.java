package uk.co.mivotor.utils.d;

/**
 * Possible results of an update download.
 */
public enum UpdateResult {
    /**
     * The update was successfully downloaded.
     */
    SUCCESS,

    /**
     * The app was unable to restart.
     */
    UNABLE_TO_RESTART
}
