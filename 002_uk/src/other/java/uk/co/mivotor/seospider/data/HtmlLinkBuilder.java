/*
 * Builder for id234677204 links whose origin starts as HTML; build simply returns what create
 * makes.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlLinkBuilder extends LinkBuilder {

  public HtmlLinkBuilder() {
    this.origin = LinkOrigin.HTML;
  }

  public final id234677204 create() {
    return new id234677204(this);
  }

  @Override
  protected final LinkBuilder self() {
    return this;
  }

  @Override
  public final id1986286646 build() {
    return this.create();
  }
}
