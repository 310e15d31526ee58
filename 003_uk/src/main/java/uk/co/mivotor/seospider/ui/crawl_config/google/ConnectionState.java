/*
 * Enumerates four connection states, from not connected through awaiting authorisation to
 * connected.
 */
package uk.co.mivotor.seospider.ui.crawl_config.google;

enum ConnectionState {
    NOT_CONNECTED,
    AWAITING_AUTHORISE,
    AWAITING_WEB_AUTHORISE,
    CONNECTED;
}
