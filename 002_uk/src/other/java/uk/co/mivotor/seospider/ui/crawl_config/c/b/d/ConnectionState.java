/*
 * Connection states of a Google account, from not connected through two awaiting-authorisation
 * states to connected.
 */
package uk.co.mivotor.seospider.ui.crawl_config.c.b.d;

enum ConnectionState {
    NOT_CONNECTED,
    AWAITING_AUTHORISE,
    AWAITING_WEB_AUTHORISE,
    CONNECTED
}
