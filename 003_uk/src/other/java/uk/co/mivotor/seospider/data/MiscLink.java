/*
 * Represents a MISC link created by a JsLinkBuilder, with no fields beyond AbstractGenericLink.
 * The stream form is the superclass block plus a trailing version long that reading skips.
 * readFrom builds a default link and fills it from the stream using the version passed in.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class MiscLink extends AbstractGenericLink {

  private static final long serialVersionUID = 1;

  MiscLink(JsLinkBuilder pBuilder) {
    super(LinkType.MISC, pBuilder);
  }

  @Override
  public void accept(LinkDataVisitor pVisitor) {
    pVisitor.visit(this);
  }

  @Override
  public void writeTo(ObjectOutputStream pOut) throws IOException {
    super.writeTo(pOut);
    pOut.writeLong(serialVersionUID);
  }

  @Override
  protected void readFields(ObjectInputStream pIn, long pVersion)
      throws IOException, ClassNotFoundException {
    super.readFields(pIn, pVersion);
    pIn.readLong();
  }

  static MiscLink readFrom(ObjectInputStream pIn, long pVersion)
      throws IOException, ClassNotFoundException {
    JsLinkBuilder lBuilder = new JsLinkBuilder();
    MiscLink lLink = lBuilder.buildLink();
    lLink.readFields(pIn, pVersion);
    return lLink;
  }
}
