/*
 * Sends one report request and delivers its outcome to the given callback.
 */
package uk.co.mivotor.seospider.api.ga4.service;

import uk.co.mivotor.seospider.api.ga4.request.GA4RequestSession;

public interface RequestSender {
    void send(GA4RequestSession session, ReportCallback callback);
}
