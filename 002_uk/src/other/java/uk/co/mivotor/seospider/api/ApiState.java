package uk.co.mivotor.seospider.api;

/**
 * Enumeration of base API states.
 *
 */
enum ApiState {

    /**
     * Default state for APIs that are not in use.
     */
    INACTIVE,

    /**
     * Indicates preparations for gathering API request data to send to the API.
     */
    PREPARING,

    /**
     * Indicates preparation for requesting data has completed.
     */
    PREPARE_COMPLETE,

    /**
     * Indicates that requesting data has completed.
     */
    REQUEST_COMPLETE
}
