package uk.co.mivotor.seospider.data;

public final class HtmlSourceBuilder extends id142006137 {

  public HtmlSourceBuilder() {
    // Every link built from here is tagged as having an HTML origin.
    origin = LinkOrigin.HTML;
  }

  @Override
  protected final id142006137 self() {
    return this;
  }

  public final id1666320373 newLinkBuilder() {
    return new id1666320373(this);
  }

  @Override
  public final id1986286646 build() {
    // Returns the link builder, which shares this builder's state, rather than a finished link.
    return newLinkBuilder();
  }
}
