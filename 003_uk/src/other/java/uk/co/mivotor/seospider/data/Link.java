/*
 * Declares what every link type exposes: type, scope, origin, encoded and plain endpoints, element
 * location, followability, visitor dispatch, stream writing, string pooling and restoration, and
 * matching through matchesIgnoringPath. Links extend Comparable, so each implementation must
 * define a natural ordering among links.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectOutputStream;

import uk.co.mivotor.seospider.storage.StringPool;

public interface Link extends Comparable<Link> {

  LinkType getType();

  LinkScope getScope();

  LinkOrigin getOrigin();

  void setOrigin(LinkOrigin pOrigin);

  LinkPathType getPathType();

  String getElementPath();

  String getEncodedSource();

  void setEncodedSource(String pFromUrl);

  String getEncodedDestination();

  void setEncodedDestination(String pToUrl);

  String getSource();

  String getDestination();

  EncodedUrl toKey();

  String getElementPosition();

  boolean isFollowable();

  boolean hasMatchingPathType();

  void restoreStrings();

  void accept(LinkDataVisitor pVisitor);

  void writeTo(ObjectOutputStream pStream) throws IOException;

  void applyTransform(StringPool pStringPool);

  boolean matchesIgnoringPath(Object pOther);
}
