/*
 * A link of type PDF that adds link text to the generic link fields. The builder's label seeds the
 * text. restoreStrings truncates it with a limit of 4000, and applyTransform swaps it for the
 * string the pool returns. equals and hashCode include it alongside the superclass values. writeTo
 * and readFields place the version long and then the text after the superclass fields, in matching
 * order.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.db.TextTruncator;
import uk.co.mivotor.seospider.storage.StringPool;

public final class PdfLink extends AbstractGenericLink {

  private static final long serialVersionUID = 1;

  /**
   * Starts empty, but the constructor replaces it with the builder label, and readFields replaces
   * it with the stored text.
   */
  private String linkText = "";

  PdfLink(PdfLinkBuilder builder) {
    super(LinkType.PDF, builder);
    linkText = builder.label;
  }

  /** Returns the link text. */
  public String getLinkText() {
    return linkText;
  }

  @Override
  public void accept(LinkDataVisitor linkdata) {
    linkdata.visit(this);
  }

  @Override
  public void restoreStrings() {
    super.restoreStrings();
    // The limit of 4000 and a descriptive label are passed to TextTruncator, which does the
    // truncation.
    linkText = TextTruncator.truncate(linkText, 4000, "AbstractGenericLink mLinkText");
  }

  @Override
  public void writeTo(ObjectOutputStream out) throws IOException {
    super.writeTo(out);
    out.writeLong(serialVersionUID);
    // writeUTF needs a non-null string, so a null label taken from the builder makes this line
    // throw NullPointerException.
    out.writeUTF(linkText);
  }

  @Override
  protected void readFields(ObjectInputStream in, long version)
      throws IOException, ClassNotFoundException {
    super.readFields(in, version);
    // The version long is read only to stay aligned with writeTo, and the text follows it.
    in.readLong();
    linkText = in.readUTF();
  }

  @Override
  public String toString() {
    return new StringBuilder()
            .append(super.toString())
            .append(", mLinkText=")
            .append(linkText)
            .append("]")
            .toString();
  }

  static PdfLink readFrom(ObjectInputStream in, long version)
      throws IOException, ClassNotFoundException {
    PdfLinkBuilder builder = new PdfLinkBuilder();
    PdfLink link = builder.buildPdfLink();
    link.readFields(in, version);
    return link;
  }

  @Override
  public void applyTransform(StringPool stringPool) {
    super.applyTransform(stringPool);
    this.linkText = stringPool.intern(linkText);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    PdfLink pdfLink = (PdfLink) o;
    // appendSuper folds in the superclass comparison, so two PDF links with equal text still
    // differ if their generic fields differ.
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .append(linkText, pdfLink.linkText)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).append(linkText).toHashCode();
  }
}
