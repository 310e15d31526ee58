package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Adds no fields of its own; the version long follows the base fields.
 */
public final class SwfLink extends AbstractGenericLink {

	private static final long serialVersionUID = 1L;

	SwfLink(HtmlLinkBuilder3 builder) {
		super(LinkType.SWF, builder);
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
		// Consumes the version written by writeTo without checking it.
		in.readLong();
	}

	static SwfLink read(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
		SwfLink link = new HtmlLinkBuilder3().buildSwfLink();
		link.readFields(in, version);
		return link;
	}

}
