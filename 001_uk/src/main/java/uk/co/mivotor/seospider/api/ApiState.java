/*
 * Lifecycle values for an API, from inactive through preparing to request complete.
 */
package uk.co.mivotor.seospider.api;

enum ApiState {
    INACTIVE, PREPARING, PREPARE_COMPLETE, REQUEST_COMPLETE
}
