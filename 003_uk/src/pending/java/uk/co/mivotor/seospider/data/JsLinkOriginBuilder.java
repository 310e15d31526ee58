package uk.co.mivotor.seospider.data;

public final class JsLinkOriginBuilder extends LinkBuilder {
  public JsLinkOriginBuilder() {
    super.origin = LinkOrigin.JS;
  }

  @Override
  protected final LinkBuilder setCrawlable() {
    return this;
  }

  public final RedirectJavascriptLink buildRedirectJavascriptLink() {
    return new RedirectJavascriptLink(this);
  }

  @Override
  public final AbstractGenericLink self() {
    return buildRedirectJavascriptLink();
  }
}
