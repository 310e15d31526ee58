/*
 * Sends a request and reports its outcome to the given handler.
 */
package seo.spider.google.searchconsole.service;

public interface RequestSender
{
  void sendRequest(final GscRequestData requestData, final ResponseHandler responseHandler);
}
