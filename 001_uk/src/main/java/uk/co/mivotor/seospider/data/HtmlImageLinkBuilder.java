package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * Extends the base link with the dimensions taken from the element's attributes, which take part
 * in equality, hashing and the serial form.
 */
public final class HtmlImageLinkBuilder extends AbstractGenericLink {

	private static final long serialVersionUID = 1L;

	private Dimensions attributeDimensions;

	HtmlImageLinkBuilder(HtmlImageLinkSource builder) {
		// The link type is VIDEO, and toString labels instances as VideoLink.
		super(LinkType.VIDEO, builder);
		attributeDimensions = builder.dimensions;
	}

	@Override
	public void copyFrom(LinkCopyVisitor v) {
		// Double dispatch: the visitor overload for this exact type does the copying.
		v.visit(this);
	}

	/**
	 * Same as equals except that the base comparison ignores the path.
	 */
	@Override
	public boolean isEqualIgnoringPath(Object obj) {
		if (this == obj)
			return true;
		// Compares classes exactly, as equals does, so the two methods agree on which objects can
		// match.
		if (obj == null || getClass() != obj.getClass())
			return false;

		HtmlImageLinkBuilder that = (HtmlImageLinkBuilder) obj;

		return new EqualsBuilder()
				.appendSuper(super.isEqualIgnoringPath(obj))
				.append(attributeDimensions, that.attributeDimensions)
				.isEquals();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;

		HtmlImageLinkBuilder that = (HtmlImageLinkBuilder) obj;

		return new EqualsBuilder()
				.appendSuper(super.equals(obj))
				.append(attributeDimensions, that.attributeDimensions)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Dimensions are hashed because equals compares them.
		return new HashCodeBuilder(17, 37)
				.appendSuper(super.hashCode())
				.append(attributeDimensions)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("VideoLink", this)
				.append("mAttributeDimensions", attributeDimensions)
				.toString();
	}

	@Override
	public void serialize(ObjectOutputStream out) throws IOException {
		super.serialize(out);
		final long version = 1;
		// The layout is the base fields, then version 1, then the dimensions.
		out.writeLong(version);
		// Dimensions follow the version long; readFields reads them back in that order.
		Dimensions.write(attributeDimensions, out);
	}

	@Override
	protected void deserializeFields(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
		super.deserializeFields(in, version);
		// The version is consumed without being checked before the dimensions are read.
		in.readLong();
		attributeDimensions = Dimensions.read(in);
	}

	/**
	 * The version argument is the one handed to the base class, not the long this class writes.
	 */
	static HtmlImageLinkBuilder readFrom(ObjectInputStream in, long version) throws IOException, ClassNotFoundException {
		// The builder sets no dimensions; they are read in readFields.
		HtmlImageLinkBuilder link = new HtmlImageLinkSource().builder();
		link.deserializeFields(in, version);
		return link;
	}

}
