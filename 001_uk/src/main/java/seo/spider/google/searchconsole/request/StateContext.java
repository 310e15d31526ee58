/*
 * What a request state needs from its owner: a way to switch state, the request sender, the
 * response filter, storage and the fetch mode.
 */
package seo.spider.google.searchconsole.request;

import uk.co.mivotor.seospider.api.FetchMode;
import uk.co.mivotor.seospider.storage.Normaliser;

import seo.spider.google.searchconsole.service.RequestSender;

public interface StateContext
{
  void setState(RequestState newState);
  RequestSender getRequestSender();
  IgnoringResponseHandler getResponseFilter();
  Normaliser getStorage();
  FetchMode getScanMode();
}
