/*
 * Font link record that writes one extra long marker after the base link fields and, when it is
 * read back, consumes that marker without checking it.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Font link
 *
 */
public final class FontLink extends AbstractGenericLink {

	private static final long serialVersionUID8 = 1L;

	FontLink(final HtmlOriginData htmlData) {
		super(LinkType.FONT, htmlData);
	}

	@Override
	public final void accept(final LinkDataVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void writeTo(final ObjectOutputStream oos) throws IOException {
		super.writeTo(oos);
		oos.writeLong(serialVersionUID8);
	}

	@Override
	protected final void readFields(final ObjectInputStream ois, final long serialVersion) throws IOException, ClassNotFoundException {
		super.readFields(ois, serialVersion);
		ois.readLong();
	}

	/**
	 * Creates an empty record through HtmlOriginData and fills it with readFields, which must read
	 * in the same order writeTo wrote: base fields first, then the marker.
	 */
	static FontLink readFrom(final ObjectInputStream ois, final long serialVersion) throws IOException, ClassNotFoundException {
		final HtmlOriginData htmlOriginBuilder = new HtmlOriginData();
		final FontLink record = htmlOriginBuilder.createRecord();
		record.readFields(ois, serialVersion);
		return record;
	}

}
