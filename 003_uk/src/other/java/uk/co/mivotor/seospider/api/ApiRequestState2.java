/*
 * Stages of an API request, from inactive through preparing to completion.
 */
package uk.co.mivotor.seospider.api;

enum ApiRequestState2 {
    INACTIVE,
    PREPARING,
    PREPARE_COMPLETE,
    REQUEST_COMPLETE;
}
