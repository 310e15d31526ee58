package seo.spider.spider.chrome;

import seo.spider.spider.render.PageRenderer;

/**
 * Idle state: loading a URL starts the state, moves to awaiting the first request and navigates
 * the page.
 */
public final class IdleState extends ChromeEventHandler {

  public IdleState(PageRenderer ctx) {
    super("CdpIdleState", ctx);
  }

  @Override
  public final void loadUrl(String url) {
    getState().start();
    attachHandler(new CdpAwaitingFirstRequestState(getState()));
    getPage().navigate(url);
  }

}
