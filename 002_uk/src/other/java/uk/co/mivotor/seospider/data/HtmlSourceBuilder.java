/*
 * Link builder with origin HTML whose build creates an id1666320373 from its current settings;
 * self hands the base class this same instance.
 */
package uk.co.mivotor.seospider.data;

public final class HtmlSourceBuilder extends LinkBuilder {

  public HtmlSourceBuilder() {
    origin = LinkOrigin.HTML;
  }

  @Override
  protected final LinkBuilder self() {
    return this;
  }

  public final id1666320373 newLinkBuilder() {
    return new id1666320373(this);
  }

  @Override
  public final AbstractGenericLink build() {
    return newLinkBuilder();
  }
}
