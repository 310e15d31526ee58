package uk.co.mivotor.seospider.data;

public final class HtmlSourceLinkBuilder
    extends id142006137 {

  public HtmlSourceLinkBuilder() {
    // Every link built from here is tagged as having an HTML origin.
    origin = LinkOrigin.HTML;
  }

  @Override
  protected final id142006137 self() {
    return this;
  }

  public final id1088717679 newLinkBuilder() {
    return new id1088717679(this);
  }

  @Override
  public final id1986286646 build() {
    // Returns the link builder rather than a finished link.
    return newLinkBuilder();
  }
}
