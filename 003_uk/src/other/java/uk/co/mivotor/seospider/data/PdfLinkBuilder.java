/*
 * Builder for PdfLink with origin PDF and an empty label unless setLabel is called. Both build and
 * buildPdfLink return a new link on each call.
 */
package uk.co.mivotor.seospider.data;

public final class PdfLinkBuilder extends AbstractLinkBuilder {
  String label = "";

  public PdfLinkBuilder() {
    origin = LinkOrigin.PDF;
  }

  public final PdfLinkBuilder setLabel(String label) {
    this.label = label;
    return this;
  }

  @Override
  protected final AbstractLinkBuilder self() {
    return this;
  }

  public final PdfLink buildPdfLink() {
    return new PdfLink(this);
  }

  @Override
  public final AbstractGenericLink build() {
    return buildPdfLink();
  }
}
