/*
 * Start state: a navigate request switches to CdpNavigatingState first and then asks the page to
 * load the URL.
 */
package seo.spider.spider.b.a;

import seo.spider.spider.b.CdpClient;

public final class CdpIdleState extends CdpEventState {

  public CdpIdleState(CdpClient context) {
    super("CdpIdleState", context);
  }

  @Override
  public final void onNavigate(String url) {
    changeState(new CdpNavigatingState(getContext()));
    getPage().navigate(url);
  }
}
