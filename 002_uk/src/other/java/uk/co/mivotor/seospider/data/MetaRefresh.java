/*
 * Holds one meta refresh found on a page: its raw content attribute, the resolved target (URL,
 * path type, scope) and where the element sits. Strings given to the main constructor and to
 * setTarget pass through id981921641.id1986286646 with a number and a label. write and read keep a
 * versioned stream form whose reader still accepts versions 1 and 2. remap rewrites the string
 * fields through a mapper, and equals and hashCode cover all six fields.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class MetaRefresh {

	/**
	 * Stream format version written by write; read uses the stored value to decide which later
	 * fields exist.
	 */
	private static final long serialVersionUID = 3;

	private static final String URL_PREFIX = "url=";

	private String content;

	private String fullUrl;

	private LinkPathType pathType;

	private LinkScope scope;

	private String elementPath;

	private String elementPosition;

	private MetaRefresh(String content, String fullUrl, LinkPathType pathType,
		LinkScope scope, String elementPath, String elementPosition) {
		this.content = uk.co.mivotor.seospider.db.id981921641.id1986286646
			(content, 4000, "MetaRefresh mContent");
		this.fullUrl = uk.co.mivotor.seospider.db.id981921641.id1986286646
			(fullUrl, 10000, "MetaRefresh mFullUrl");
		this.pathType = pathType;
		this.scope = scope;
		this.elementPath = uk.co.mivotor.seospider.db.id981921641.id1986286646
			(elementPath, 4000, "MetaRefresh mElementPath");
		this.elementPosition = uk.co.mivotor.seospider.db.id981921641.id1986286646
			(elementPosition, 4000, "MetaRefresh mElementPosition");
	}

	public MetaRefresh(String content, id1248119542 target,
		String elementPath, String elementPosition) {
		this(content, target.id1986286646(),
			target.id142006137(), target.id185793919(),
			elementPath, elementPosition);
	}

	public MetaRefresh(String content) {
		// Uses the id1248119542.id1986286646 target and empty element path and position.
		this(content, id1248119542.id1986286646, "", "");
	}

	public final String extractUrl() {
		// Only the search uses lowercase, so "URL=" is found too, while the substring comes from
		// the original text and keeps its case.
		String loweredContent = content.toLowerCase();
		int idx = loweredContent.indexOf(URL_PREFIX);
		int start = idx + URL_PREFIX.length();

		String url = "";
		if (idx != -1 && start < content.length()) {
			url = content.substring(start);
			url = url.replaceAll("^'", "");
			url = url.replaceAll("'$", "");
		}
		return url;
	}

	public final void setTarget(id1248119542 target) {
		fullUrl = uk.co.mivotor.seospider.db.id981921641.id1986286646
			(target.id1986286646(), 10000, "MetaRefresh mFullUrl");
		pathType = target.id142006137();
		scope = target.id185793919();
	}

	public final void setElementPath(String elementPath) {
		this.elementPath = elementPath;
	}

	public final void setElementPosition(String elementPosition) {
		this.elementPosition = elementPosition;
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

	public final id1248119542 toTarget() {
		return new id1248119542(fullUrl, pathType, scope);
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

	public final void write(ObjectOutputStream out) throws IOException {
		// Field order here must match read: version, content, URL, path type, element path,
		// element position, scope.
		out.writeLong(serialVersionUID);
		out.writeUTF(content);
		out.writeUTF(fullUrl);
		out.writeObject(pathType);
		out.writeUTF(elementPath);
		out.writeUTF(elementPosition);
		out.writeObject(scope);
	}

	public static MetaRefresh read(ObjectInputStream in)
		throws IOException, ClassNotFoundException {
		long serialVersionUID = in.readLong();
		String content = in.readUTF();
		String fullUrl = in.readUTF();
		LinkPathType pathType = LinkPathType.UNDEF;
		LinkScope scope = LinkScope.UNKNOWN;
		String elementPath = "";
		String elementPosition = "";
		// Version 1 data stops after the URL, so path type, scope and the element fields keep
		// their defaults; version 2 adds everything but scope.
		if (serialVersionUID >= 2) {
			pathType = (LinkPathType)in.readObject();
			elementPath = in.readUTF();
			elementPosition = in.readUTF();
		}
		if (serialVersionUID >= 3) {
			scope = (LinkScope)in.readObject();
		}
		return new MetaRefresh(content, fullUrl, pathType, scope,
			elementPath, elementPosition);
	}

	public final void remap(uk.co.mivotor.seospider.storage.id1310657467 mapper) {
		// Only the four strings are mapped; path type and scope are kept as they are.
		content = mapper.id1986286646(content);
		fullUrl = mapper.id1986286646(fullUrl);
		elementPath = mapper.id1986286646(elementPath);
		elementPosition = mapper.id1986286646(elementPosition);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		MetaRefresh other = (MetaRefresh)o;
		// All six fields take part here and in hashCode, so equal objects always hash alike.
		return new EqualsBuilder()
			.append(content, other.content)
			.append(fullUrl, other.fullUrl)
			.append(pathType, other.pathType)
			.append(scope, other.scope)
			.append(elementPath, other.elementPath)
			.append(elementPosition, other.elementPosition)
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
		return new uk.co.mivotor.utils.R.id406866189
			("MetaRefresh", this)
			.id1986286646("mContent", content)
			.id1986286646("mFullUrl", fullUrl)
			.id1986286646("mPathType", pathType)
			.id1986286646("mScope", scope)
			.id1986286646("mElementPath", elementPath)
			.id1986286646("mElementPosition", elementPosition)
			.toString();
	}
}
