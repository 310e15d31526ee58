package uk.co.mivotor.seospider.data;

/**
 * Builder whose links default to the HTML origin.
 */
public final class PlainLinkBuilder extends LinkBuilder {

  public PlainLinkBuilder() {
    this.origin = LinkOrigin.HTML;
  }

  public final id499292051 create() {
    return new id499292051(this);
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
