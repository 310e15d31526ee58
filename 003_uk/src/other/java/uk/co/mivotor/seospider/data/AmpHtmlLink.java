/*
 * Represents a link of type AMPHTML that adds no fields to AbstractGenericLink. Its stream form is
 * the superclass block plus one version long, which reading consumes and ignores. readFrom makes a
 * default link through an HtmlOrigin and then fills it from the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class AmpHtmlLink extends AbstractGenericLink {

  private static final long serialVersionUID = 1;

  AmpHtmlLink(HtmlOrigin pBuilder) {
    super(LinkType.AMPHTML, pBuilder);
  }

  @Override
  public void copyFrom(LinkCopyVisitor pVisitor) {
    pVisitor.visit(this);
  }

  @Override
  public void serialize(ObjectOutputStream pOut) throws IOException {
    super.serialize(pOut);
    pOut.writeLong(serialVersionUID);
  }

  @Override
  protected void deserializeFields(ObjectInputStream pIn, long pVersion)
      throws IOException, ClassNotFoundException {
    super.deserializeFields(pIn, pVersion);
    pIn.readLong();
  }

  static AmpHtmlLink readFrom(ObjectInputStream pIn, long pVersion)
      throws IOException, ClassNotFoundException {
    HtmlOrigin lBuilder = new HtmlOrigin();
    AmpHtmlLink lLink = lBuilder.build();
    lLink.deserializeFields(pIn, pVersion);
    return lLink;
  }
}
