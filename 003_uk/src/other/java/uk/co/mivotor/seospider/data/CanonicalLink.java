/*
 * Represents a CANONICAL_HTTP link built from an HttpLinkRecord, with no fields beyond
 * AbstractGenericLink. Writing appends a version long after the superclass block. Reading consumes
 * that long without using its value, and readFrom fills a default link from the stream.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class CanonicalLink extends AbstractGenericLink {

  private static final long serialVersionUID = 1;

  CanonicalLink(HttpLinkRecord pBuilder) {
    super(LinkType.CANONICAL_HTTP, pBuilder);
  }

  /**
   * accept and readFields are final, so subclasses cannot change how visiting or reading works.
   */
  @Override
  public final void accept(LinkDataVisitor pVisitor) {
    pVisitor.visit(this);
  }

  @Override
  public void writeTo(ObjectOutputStream pOut) throws IOException {
    super.writeTo(pOut);
    pOut.writeLong(serialVersionUID);
  }

  @Override
  protected final void readFields(ObjectInputStream pIn, long pVersion)
      throws IOException, ClassNotFoundException {
    super.readFields(pIn, pVersion);
    pIn.readLong();
  }

  static CanonicalLink readFrom(ObjectInputStream pIn, long pVersion)
      throws IOException, ClassNotFoundException {
    HttpLinkRecord lBuilder = new HttpLinkRecord();
    CanonicalLink lLink = lBuilder.buildLink();
    lLink.readFields(pIn, pVersion);
    return lLink;
  }
}
