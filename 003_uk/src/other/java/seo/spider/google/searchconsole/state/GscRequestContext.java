/*
 * Gives states what they share: a way to switch the current state, the request sender, the
 * response handler, row storage and the crawl mode.
 */
package seo.spider.google.searchconsole.state;

import seo.spider.google.searchconsole.request.GscRequestSender;

import uk.co.mivotor.seospider.api.ApiRunType;
import uk.co.mivotor.seospider.storage.Normaliser;

public interface GscRequestContext {
  void setState(GscRequestState state);

  GscRequestSender getRequestHandler();

  ExecutorGscResponseHandler getResponseHandler();

  Normaliser getStorage();

  ApiRunType getCrawlMode();
}
