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
	public final void accept(LinkCopyVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void writeTo(ObjectOutputStream out) throws IOException {
		super.writeTo(out);
		out.writeLong(1L);
	}

	@Override
	protected final void readFields(ObjectInputStream in, long inVersion) throws IOException,
			ClassNotFoundException {
		super.readFields(in, inVersion);
		in.readLong();
	}

	static RedirectHttpLink read(ObjectInputStream in, long inVersion) throws IOException,
			ClassNotFoundException {
		RedirectHttpLink redirectHttpLink = (new HttpOriginLink()).toBuilder();
		redirectHttpLink.readFields(in, inVersion);
		return redirectHttpLink;
	}
}
