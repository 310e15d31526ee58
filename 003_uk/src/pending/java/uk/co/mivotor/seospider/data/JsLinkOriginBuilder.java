package uk.co.mivotor.seospider.data;

public final class JsLinkOriginBuilder extends AbstractLinkBuilder {
  public JsLinkOriginBuilder() {
    super.origin = LinkOrigin.JS;
  }

  @Override
  protected final AbstractLinkBuilder self() {
    return this;
  }

  public final RedirectJavascriptLink buildRedirectJavascriptLink() {
    return new RedirectJavascriptLink(this);
  }

  @Override
  public final AbstractGenericLink build() {
    return buildRedirectJavascriptLink();
  }
}
