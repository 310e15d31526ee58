/*
 * Collects alt text and two dimension values for an ImageLink and sets the origin to HTML by
 * default; each setter returns the builder for chaining.
 */
package uk.co.mivotor.seospider.data;

public final class ImageLinkBuilder extends LinkBuilder {
  String altText = null;
  Dimensions renderedDimensions = null;
  Dimensions attributeDimensions = null;

  public ImageLinkBuilder() {
    origin = LinkOrigin.HTML;
  }

  public final ImageLinkBuilder setAltText(String altText) {
    this.altText = altText;
    return this;
  }

  public final ImageLinkBuilder setRenderedDimensions(Dimensions renderedDimensions) {
    this.renderedDimensions = renderedDimensions;
    return this;
  }

  public final ImageLinkBuilder setAttributeDimensions(Dimensions attributeDimensions) {
    this.attributeDimensions = attributeDimensions;
    return this;
  }

  @Override
  protected final LinkBuilder setCrawlable() {
    // Returns the builder unchanged, so image links get no crawlable setting here.
    return this;
  }

  public final ImageLink buildImageLink() {
    return new ImageLink(this);
  }

  @Override
  public final AbstractGenericLink self() {
    // Builds a new ImageLink on each call instead of returning this builder.
    return buildImageLink();
  }
}
