/*
 * Builds SwfLink objects from the shared AbstractLinkBuilder fields, with origin preset to HTML;
 * build simply delegates to buildLink.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlLinkBuilder3 extends AbstractLinkBuilder<HtmlLinkBuilder3> {

  public HtmlLinkBuilder3() {
    origin = LinkOrigin.HTML;
  }

  public SwfLink buildLink() {
    return new SwfLink(this);
  }

  @Override
  protected HtmlLinkBuilder3 self() {
    return this;
  }

  @Override
  public AbstractGenericLink build() {
    return buildLink();
  }
}
