/*
 * Holds a meta refresh directive: its raw content, a full URL with path type and scope, and
 * element path and position strings. Every public constructor passes through the private one,
 * which runs the strings through DbStrings.restore with length limits, and read rebuilds objects
 * through that same constructor. writeTo always emits the version-3 layout, while read also
 * accepts older layouts and fills missing values with UNDEF, UNKNOWN or empty strings.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.db.DbStrings;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.utils.R.StyledToStringBuilder;

public final class MetaRefresh {

  private static final long serialVersionUID = 3;

  /**
   * Matched case-insensitively, because getUrl searches a lower-cased copy of the content.
   */
  private static final String URL_PREFIX = "url=";
  private String content;
  private String fullUrl;
  private LinkPathType pathType;
  private String elementPath;
  private String elementPosition;
  private LinkScope scope;

  private MetaRefresh(
      String pContent,
      String pFullUrl,
      LinkPathType pPathType,
      LinkScope pScope,
      String pElementPath,
      String pElementPosition) {
    // The limits are 4000 for content, element path and element position, and 10000 for the full
    // URL.
    content = DbStrings.restore(pContent, 4000, "MetaRefresh mContent");
    fullUrl = DbStrings.restore(pFullUrl, 10000, "MetaRefresh mFullUrl");
    pathType = pPathType;
    scope = pScope;
    elementPath = DbStrings.restore(pElementPath, 4000, "MetaRefresh mElementPath");
    elementPosition = DbStrings.restore(pElementPosition, 4000, "MetaRefresh mElementPosition");
  }

  public MetaRefresh(String pContent, EncodedUrl pUrl, String pElementPath, String pElementPos) {
    this(pContent, pUrl.getUrl(), pUrl.getPathType(), pUrl.getScope(), pElementPath, pElementPos);
  }

  /**
   * Takes the full URL, path type and scope from EncodedUrl.NONE and sets element path and
   * position to empty.
   */
  public MetaRefresh(String pContent) {
    this(pContent, EncodedUrl.NONE, "", "");
  }

  /**
   * Searches a lower-cased copy for "url=" but takes the substring from the original, so the URL
   * keeps its case. For example, "5; URL='/Next'" finds index 3, starts at 7, takes "'/Next'", and
   * stripping one leading and one trailing single quote gives "/Next". The result is empty when
   * the prefix is missing or ends the content.
   */
  public String getUrl() {
    String lLowerCaseContent = content.toLowerCase();
    int lUrlIndex = lLowerCaseContent.indexOf(URL_PREFIX);
    String lUrl = "";
    if (lUrlIndex != -1) {
      lUrlIndex += URL_PREFIX.length();
      if (lUrlIndex < content.length()) {
        lUrl = content.substring(lUrlIndex);
        lUrl = lUrl.replaceAll("^'", "");
        lUrl = lUrl.replaceAll("'$", "");
      }
    }
    return lUrl;
  }

  /**
   * Replaces the full URL, path type and scope together, restoring the URL with the same 10000
   * limit as the constructor; content is left unchanged.
   */
  public void setEncodedUrl(EncodedUrl pEncodedUrl) {
    fullUrl = DbStrings.restore(pEncodedUrl.getUrl(), 10000, "MetaRefresh mFullUrl");
    pathType = pEncodedUrl.getPathType();
    scope = pEncodedUrl.getScope();
  }

  /**
   * Unlike the constructor, these setters store the value without passing it through
   * DbStrings.restore.
   */
  public void setElementPath(String pElementPath) {
    elementPath = pElementPath;
  }

  public void setElementPosition(String pElementPosition) {
    elementPosition = pElementPosition;
  }

  public String getFullUrl() {
    return fullUrl;
  }

  public LinkPathType getPathType() {
    return pathType;
  }

  public LinkScope getScope() {
    return scope;
  }

  public EncodedUrl toEncodedUrl() {
    return new EncodedUrl(fullUrl, pathType, scope);
  }

  public String getElementPath() {
    return elementPath;
  }

  public String getElementPosition() {
    return elementPosition;
  }

  public String getContent() {
    return content;
  }

  /**
   * The enums go through writeObject and the strings through writeUTF; read expects exactly this
   * order.
   */
  public void writeTo(ObjectOutputStream pOut) throws IOException {
    pOut.writeLong(serialVersionUID);
    pOut.writeUTF(content);
    pOut.writeUTF(fullUrl);
    pOut.writeObject(pathType);
    pOut.writeUTF(elementPath);
    pOut.writeUTF(elementPosition);
    pOut.writeObject(scope);
  }

  /**
   * Below version 2 only content and full URL are present; version 2 adds path type, element path
   * and position; version 3 adds scope. For example, a version-2 record comes back with scope
   * UNKNOWN.
   */
  public static MetaRefresh read(ObjectInputStream pIn) throws IOException, ClassNotFoundException {
    long lVersion = pIn.readLong();
    String lContent = pIn.readUTF();
    String lFullUrl = pIn.readUTF();
    LinkPathType lPathType = LinkPathType.UNDEF;
    LinkScope lScope = LinkScope.UNKNOWN;
    String lElementPath = "";
    String lElementPosition = "";
    if (lVersion >= 2) {
      lPathType = (LinkPathType) pIn.readObject();
      lElementPath = pIn.readUTF();
      lElementPosition = pIn.readUTF();
    }
    if (lVersion >= 3) {
      lScope = (LinkScope) pIn.readObject();
    }
    return new MetaRefresh(lContent, lFullUrl, lPathType, lScope, lElementPath, lElementPosition);
  }

  /**
   * Swaps each string field for the pool's instance; path type and scope are left alone.
   */
  public void applyTransform(StringPool pStringPool) {
    content = pStringPool.intern(content);
    fullUrl = pStringPool.intern(fullUrl);
    elementPath = pStringPool.intern(elementPath);
    elementPosition = pStringPool.intern(elementPosition);
  }

  @Override
  public boolean equals(Object pOther) {
    if (this == pOther) {
      return true;
    }
    if ((pOther == null) || (getClass() != pOther.getClass())) {
      return false;
    }
    MetaRefresh lOther = (MetaRefresh) pOther;
    return new EqualsBuilder()
        .append(content, lOther.content)
        .append(fullUrl, lOther.fullUrl)
        .append(pathType, lOther.pathType)
        .append(scope, lOther.scope)
        .append(elementPath, lOther.elementPath)
        .append(elementPosition, lOther.elementPosition)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .append(content)
        .append(fullUrl)
        .append(pathType)
        .append(scope)
        .append(elementPath)
        .append(elementPosition)
        .toHashCode();
  }

  @Override
  public String toString() {
    return new StyledToStringBuilder("MetaRefresh", this)
        .appendField("mContent", content)
        .appendField("mFullUrl", fullUrl)
        .appendField("mPathType", pathType)
        .appendField("mScope", scope)
        .appendField("mElementPath", elementPath)
        .appendField("mElementPosition", elementPosition)
        .toString();
  }
}
