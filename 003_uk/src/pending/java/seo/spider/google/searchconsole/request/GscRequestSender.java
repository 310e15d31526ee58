package seo.spider.google.searchconsole.request;

/**
 * Sends one request and reports the result to the listener.
 */
public interface GscRequestSender {
  void send(GscRequestData data, GscResponseListener responseListener);
}
