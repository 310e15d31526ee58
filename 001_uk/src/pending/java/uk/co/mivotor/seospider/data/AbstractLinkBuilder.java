package uk.co.mivotor.seospider.data;

/**
 * Builder pattern of AbstractGenericLink.
 */
public abstract class AbstractLinkBuilder extends LinkBuilder {
  String note;

  /**
   * This note starts as null, unlike PdfLinkBuilder, where it defaults to an empty string.
   */
  public final AbstractLinkBuilder setNote(final String theNote) {
    this.note = theNote;
    return this;
  }

  @Override
  protected final LinkBuilder self() {
    return this;
  }
}
