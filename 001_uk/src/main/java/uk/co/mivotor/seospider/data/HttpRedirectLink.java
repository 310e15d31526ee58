package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Adds no fields of its own; it writes a version long after the base fields so the layout can be
 * extended later.
 */
public final class HttpRedirectLink extends AbstractGenericLink {

	private static final long serialVersionUID = 1L;

	HttpRedirectLink(HttpRedirectLinkBuilder builder) {
		// Links built here always have type REDIRECT_HSTS.
		super(LinkType.REDIRECT_HSTS, builder);
	}

	@Override
	public void copyFrom(LinkCopyVisitor v) {
		// Double dispatch: the visitor overload for this exact type does the copying.
		v.visit(this);
	}

	@Override
	public void serialize(ObjectOutputStream out) throws IOException {
		super.serialize(out);
		final long version = 1;
		// deserializeFields must consume exactly this one long after the base fields, or every
		// later read is shifted.
		out.writeLong(version);
	}

	@Override
	protected void deserializeFields(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
		super.deserializeFields(in, version);
		// Consumes the version written by writeTo; the value is not checked.
		in.readLong();
	}

	static HttpRedirectLink readFrom(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
		// Built through a blank builder, then filled from the stream.
		HttpRedirectLink link = new HttpRedirectLinkBuilder().build();
		// The version passed here is the caller's and goes to the base fields, not the long this
		// class writes.
		link.deserializeFields(in, version);
		return link;
	}

}
