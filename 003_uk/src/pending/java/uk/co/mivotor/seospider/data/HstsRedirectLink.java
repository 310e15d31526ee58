package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Adds no fields of its own; it writes a version long after the base fields so the layout can be
 * extended later.
 */
public final class HstsRedirectLink extends AbstractGenericLink {

	private static final long serialVersionUID = 1L;

	HstsRedirectLink(HstsRedirectLinkBuilder builder) {
		super(LinkType.REDIRECT_HSTS, builder);
	}

	@Override
	public void accept(LinkCopyVisitor v) {
		v.visit(this);
	}

	@Override
	public void writeTo(ObjectOutputStream out) throws IOException {
		super.writeTo(out);
		final long version = 1;
		out.writeLong(version);
	}

	@Override
	protected void readFields(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
		super.readFields(in, version);
		// Consumes the version written by writeTo; the value is not checked.
		in.readLong();
	}

	static HstsRedirectLink read(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
		// Built through a blank builder, then filled from the stream.
		HstsRedirectLink link = new HstsRedirectLinkBuilder().buildHstsRedirectLink();
		link.readFields(in, version);
		return link;
	}

}
