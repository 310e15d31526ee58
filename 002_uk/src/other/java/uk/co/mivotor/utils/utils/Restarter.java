package uk.co.mivotor.utils.utils;

/**
 * <h1>Application Restarter</h1>
 * Interface which promises in some form to restart the application.
 */
public interface Restarter {

    /**
     * Restart the application, where the different launching options will initialise the product in a certain way.
     */
    void restart(RestartMode mode);

    /** Provide a platform dependent path to the application. */
    String getExecutablePath();

}
