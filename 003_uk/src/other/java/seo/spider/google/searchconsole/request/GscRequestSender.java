/*
 * Single-method contract for sending one request and reporting its outcome to the given handler.
 */
package seo.spider.google.searchconsole.request;

import seo.spider.google.searchconsole.service.GscRequestData;
import seo.spider.google.searchconsole.service.ResponseHandler;

public interface GscRequestSender {
  void send(GscRequestData data, ResponseHandler responseListener);
}
