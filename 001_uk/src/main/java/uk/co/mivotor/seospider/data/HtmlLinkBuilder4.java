package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Adds no fields of its own; the version long follows the base fields.
 */
public final class HtmlLinkBuilder4 extends AbstractGenericLink {

	private static final long serialVersionUID = 1L;

	HtmlLinkBuilder4(HtmlLinkSource2 builder) {
		// Links built here always have type SWF.
		super(LinkType.SWF, builder);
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
		// deserializeFields must read exactly this one long after the base fields, or every later
		// read is shifted.
		out.writeLong(version);
	}

	@Override
	protected void deserializeFields(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
		super.deserializeFields(in, version);
		// Consumes the version written by writeTo without checking it.
		in.readLong();
	}

	/**
	 * Starts from a blank link made by a fresh source, then overwrites its fields from the stream.
	 */
	static HtmlLinkBuilder4 readFrom(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
		HtmlLinkBuilder4 link = new HtmlLinkSource2().builder();
		link.deserializeFields(in, version);
		return link;
	}

}
