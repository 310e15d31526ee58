/*
 * Javascript redirect link record that serializes one extra long marker after the base link fields
 * and skips past that marker when deserializing.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Javascript redirect
 *
 */
public final class RedirectJavascriptLink extends AbstractGenericLink {

	private static final long serialVersionUID7 = 1L;

	RedirectJavascriptLink(final JsLinkOriginBuilder builder) {
		super(LinkType.REDIRECT_JAVASCRIPT, builder);
	}

	@Override
	public final void copyFrom(final LinkCopyVisitor visitor) {
		visitor.visit(this);
	}

	@Override
	public final void serialize(final ObjectOutputStream oos) throws IOException {
		super.serialize(oos);
		oos.writeLong(serialVersionUID7);
	}

	@Override
	protected final void deserializeFields(final ObjectInputStream ois, final long serialVersion) throws IOException, ClassNotFoundException {
		super.deserializeFields(ois, serialVersion);
		// Read only to move the stream past the marker written by serialize; its value is
		// discarded.
		ois.readLong();
	}

	/**
	 * Builds an empty record through JsLinkOriginBuilder, then fills it from the stream in the
	 * same order serialize wrote.
	 */
	static RedirectJavascriptLink readFrom(final ObjectInputStream ois, final long serialVersion) throws IOException, ClassNotFoundException {
		final JsLinkOriginBuilder builder = new JsLinkOriginBuilder();
		final RedirectJavascriptLink record = builder.build();
		record.deserializeFields(ois, serialVersion);
		return record;
	}

}
