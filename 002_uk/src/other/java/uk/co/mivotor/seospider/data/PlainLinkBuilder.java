/*
 * Creates links whose origin starts as HTML, and build() hands back the AudioLink that create()
 * makes by passing this builder to its constructor.
 */
package uk.co.mivotor.seospider.data;

/**
 * Builder whose links default to the HTML origin.
 */
public final class PlainLinkBuilder extends LinkBuilder {

  public PlainLinkBuilder() {
    this.origin = LinkOrigin.HTML;
  }

  public final AudioLink create() {
    return new AudioLink(this);
  }

  @Override
  protected final LinkBuilder self() {
    return this;
  }

  @Override
  public final AbstractGenericLink build() {
    return this.create();
  }
}
