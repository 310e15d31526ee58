/*
 * Keeps a meta refresh element's raw content together with its resolved URL, path type, scope,
 * element path and element position. Long strings are cut to fixed limits when the object is built
 * and when the URL is updated. getUrl pulls the target out of the raw content. writeTo and
 * readFrom store the fields behind a version number, so older records load with defaults; equals,
 * hashCode and toString cover all six fields.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.Truncator;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

public final class MetaRefresh {
    /**
     * readFrom branches on this: version 1 holds only content and full URL, version 2 adds path
     * type, element path and element position, and version 3 adds scope.
     */
    private static final long VERSION = 3;
    private static final String URL_PREFIX = "url=";

    private String content;
    private String fullUrl;
    private LinkPathType pathType;
    private String elementPath;
    private String elementPosition;
    private LinkScope scope;

    /**
     * Content and the element strings are capped at 4000 characters and the URL at 10000. Even at
     * three bytes per character that is at most 30000 bytes, within writeUTF's 65535-byte limit.
     */
    private MetaRefresh(String content, String fullUrl, LinkPathType pathType, LinkScope scope, String elementPath, String elementPosition) {
        content = Truncator.truncate(content, 4000, "MetaRefresh mContent");
        fullUrl = Truncator.truncate(fullUrl, 10000, "MetaRefresh mFullUrl");
        elementPath = Truncator.truncate(elementPath, 4000, "MetaRefresh mElementPath");
        elementPosition = Truncator.truncate(elementPosition, 4000, "MetaRefresh mElementPosition");
        this.content = content;
        this.fullUrl = fullUrl;
        this.pathType = pathType;
        this.scope = scope;
        this.elementPath = elementPath;
        this.elementPosition = elementPosition;
    }

    public MetaRefresh(String content, LinkPathInfo data, String elementPath, String elementPosition) {
        this(content, data.getPath(), data.getPathType(), data.getScope(), elementPath, elementPosition);
    }

    /**
     * Content-only form: the URL, path type and scope come from LinkPathInfo.EMPTY, and both
     * element strings are empty.
     */
    public MetaRefresh(String content) {
        this(content, LinkPathInfo.EMPTY, "", "");
    }

    /**
     * Finds "url=" regardless of case by searching a lowercase copy, cuts the original content
     * just after it and strips one leading and one trailing single quote. For "0;URL='/next'" the
     * match is at 2, the cut starts at 6 and the result is /next; no match, or "url=" at the very
     * end, gives an empty string. Locale.ROOT keeps the lowercasing independent of the default
     * locale.
     */
    public final String getUrl() {
        final String lower = content.toLowerCase(Locale.ROOT);
        final int pos = lower.indexOf(URL_PREFIX);
        final int fromPos = pos + URL_PREFIX.length();
        if (pos != -1 && fromPos < content.length()) {
            final String substring = content.substring(fromPos);
            return substring.replaceAll("^'", "").replaceAll("'$", "");
        }
        return "";
    }

    /**
     * Replaces only the three URL fields, with the same 10000-character cap as construction;
     * content and the element strings stay as they are.
     */
    public final void updateFrom(LinkPathInfo updated) {
        fullUrl = Truncator.truncate(updated.getPath(), 10000, "MetaRefresh mFullUrl");
        pathType = updated.getPathType();
        scope = updated.getScope();
    }

    /**
     * Both setters store the value as given, without the truncation the constructor applies.
     */
    public final void setElementPath(String path) {
        elementPath = path;
    }

    public final void setElementPosition(String position) {
        elementPosition = position;
    }

    public final String getFullUrl() {
        return fullUrl;
    }

    public final LinkPathType getPathType() {
        return pathType;
    }

    public final LinkScope getScope() {
        return scope;
    }

    /**
     * Builds a new LinkPathInfo from the current URL fields on every call.
     */
    public final LinkPathInfo toData() {
        return new LinkPathInfo(fullUrl, pathType, scope);
    }

    public final String getElementPath() {
        return elementPath;
    }

    public final String getElementPosition() {
        return elementPosition;
    }

    public final String getContent() {
        return content;
    }

    /**
     * The order must match readFrom: version, content, full URL, path type, element path, element
     * position, scope; the two enums go through writeObject and the strings through writeUTF.
     */
    public final void writeTo(ObjectOutputStream out) throws IOException {
        out.writeLong(VERSION);
        out.writeUTF(content);
        out.writeUTF(fullUrl);
        out.writeObject(pathType);
        out.writeUTF(elementPath);
        out.writeUTF(elementPosition);
        out.writeObject(scope);
    }

    /**
     * Older versions leave path type UNDEF, scope UNKNOWN and both element strings empty. All
     * values then pass through the private constructor, so loaded data is truncated too.
     */
    public static MetaRefresh readFrom(ObjectInputStream in) throws IOException, ClassNotFoundException {
        final long version = in.readLong();
        final String content = in.readUTF();
        final String fullUrl = in.readUTF();
        LinkPathType pathType = LinkPathType.UNDEF;
        LinkScope scope = LinkScope.UNKNOWN;
        String elementPath = "";
        String elementPosition = "";
        if (version >= 2) {
            pathType = (LinkPathType) in.readObject();
            elementPath = in.readUTF();
            elementPosition = in.readUTF();
        }
        if (version >= 3) {
            scope = (LinkScope) in.readObject();
        }
        return new MetaRefresh(content, fullUrl, pathType, scope, elementPath, elementPosition);
    }

    /**
     * Only the four strings are normalised; path type and scope are kept.
     */
    public final void transform(Normaliser normaliser) {
        content = normaliser.normalise(content);
        fullUrl = normaliser.normalise(fullUrl);
        elementPath = normaliser.normalise(elementPath);
        elementPosition = normaliser.normalise(elementPosition);
    }

    /**
     * Requires the exact class and compares all six fields; hashCode uses the same six, so equal
     * objects hash alike.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MetaRefresh that = (MetaRefresh) o;

        return new EqualsBuilder()
                .append(content, that.content)
                .append(fullUrl, that.fullUrl)
                .append(pathType, that.pathType)
                .append(scope, that.scope)
                .append(elementPath, that.elementPath)
                .append(elementPosition, that.elementPosition)
                .isEquals();
    }

    @Override
    public final int hashCode() {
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
    public final String toString() {
        return new PrefixedToStringBuilder("MetaRefresh", this)
                .append("mContent", content)
                .append("mFullUrl", fullUrl)
                .append("mPathType", pathType)
                .append("mScope", scope)
                .append("mElementPath", elementPath)
                .append("mElementPosition", elementPosition)
                .toString();
    }
}
