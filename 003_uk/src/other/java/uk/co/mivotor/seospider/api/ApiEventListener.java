/*
 * Receives progress events about API connections. These are single connects and errors, groups of
 * APIs loaded, started or removed, and overall completion. It also registers spider callbacks,
 * update targets and controllers. ApiManager sends these events through its status reporter.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;

import seo.spider.spider.SpiderController;

public interface ApiEventListener {

  void onApiConnected(ApiRequest request);

  void onAllConnected();

  void onComplete();

  void onApiError(ApiRequest api, String string);

  void onApisLoaded(Collection<ApiConnection> requestingApis);

  void onApisStarted(Collection<ApiConnection> apis);

  void onApisRemoved(Collection<ApiConnection> apis);

  void onCallback(ApiResultListener result);

  void onUpdate(Toggleable toggleable);

  void onSpiderEvent(SpiderController spiderController);
}
