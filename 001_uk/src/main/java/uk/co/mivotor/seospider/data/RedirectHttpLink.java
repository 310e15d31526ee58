/*
 * Represents a redirect-HTTP link that routes copying to a visitor and writes its own version
 * after the base fields.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class RedirectHttpLink extends AbstractGenericLink {
	private static final long VERSION = 1L;

	RedirectHttpLink(HttpOriginLink origin) {
		super(LinkType.REDIRECT_HTTP, origin);
	}

	@Override
	public final void copyFrom(LinkCopyVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void serialize(ObjectOutputStream out) throws IOException {
		super.serialize(out);
		out.writeLong(VERSION);
	}

	@Override
	protected final void deserializeFields(ObjectInputStream in, long inVersion) throws IOException,
			ClassNotFoundException {
		super.deserializeFields(in, inVersion);
		// Consumes the version written by serialize, in the same order, so later reads stay
		// aligned; its value is ignored.
		in.readLong();
	}

	static RedirectHttpLink readFrom(ObjectInputStream in, long inVersion) throws IOException,
			ClassNotFoundException {
		// Builds a blank instance whose fields are then overwritten from the stream.
		RedirectHttpLink redirectHttpLink = new HttpOriginLink().build();
		redirectHttpLink.deserializeFields(in, inVersion);
		return redirectHttpLink;
	}
}
