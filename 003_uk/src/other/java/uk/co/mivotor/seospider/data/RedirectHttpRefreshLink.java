/*
 * Represents a REDIRECT_HTTP_REFRESH link built through RedirectHttpRefreshLinkBuilder, adding no
 * fields to AbstractGenericLink.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class RedirectHttpRefreshLink extends AbstractGenericLink {

  private static final long serialVersionUID = 1;

  RedirectHttpRefreshLink(RedirectHttpRefreshLinkBuilder pBuilder) {
    super(LinkType.REDIRECT_HTTP_REFRESH, pBuilder);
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

  /**
   * writeTo appends a version long after the superclass block, so this method must consume it
   * after the superclass fields to keep the stream aligned for the next object.
   */
  @Override
  protected void readFields(ObjectInputStream pIn, long pVersion)
      throws IOException, ClassNotFoundException {
    super.readFields(pIn, pVersion);
    pIn.readLong();
  }

  /**
   * Starts from a builder with default values, so every field of the result comes from readFields.
   */
  static RedirectHttpRefreshLink readFrom(ObjectInputStream pIn, long pVersion)
      throws IOException, ClassNotFoundException {
    RedirectHttpRefreshLinkBuilder lBuilder = new RedirectHttpRefreshLinkBuilder();
    RedirectHttpRefreshLink lLink = lBuilder.buildLink();
    lLink.readFields(pIn, pVersion);
    return lLink;
  }
}
