package uk.co.mivotor.seospider.ui.crawl_config.api.google.service;

/**
 * Connection state of a Google account.
 */
enum GoogleAccountConfigPane$ConnectState {
    /**
     * AWAITING_AUTHORISE and AWAITING_WEB_AUTHORISE are separate states, and both are declared
     * before CONNECTED.
     */
    NOT_CONNECTED, AWAITING_AUTHORISE, AWAITING_WEB_AUTHORISE, CONNECTED
}
