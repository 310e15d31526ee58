/*
 * Image link that adds optional alt text plus rendered and attribute dimensions to the generic
 * link, and serialises them with a versioned layout. Instances come from ImageLinkBuilder, either
 * filled in directly or created blank by read, which then overwrites fields from the stream.
 * writeTo and readFields must mirror each other: superclass fields, then a UTF string, a version
 * long and the version-dependent fields. restoreStrings and applyTransform then post-process the
 * alt text after loading.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.db.TextTruncator;
import uk.co.mivotor.seospider.storage.StringPool;

public final class ImageLink extends AbstractGenericLink {
	private static final long VERSION = 3L;
	private String altText;
	private ImageDimensions renderedDimensions;
	private ImageDimensions attributeDimensions;

	ImageLink(ImageLinkBuilder builder) {
		super(LinkType.IMAGE, builder);
		this.altText = builder.altText;
		this.renderedDimensions = builder.renderedDimensions;
		this.attributeDimensions = builder.attributeDimensions;
	}

	@Override
	public final void accept(LinkDataVisitor visitor) {
		visitor.visit(this);
	}

	public final Optional<String> getAltText() {
		return Optional.ofNullable(this.altText);
	}

	public final void setAltText(String altText) {
		this.altText = altText;
	}

	public final Optional<ImageDimensions> getRenderedDimensions() {
		return Optional.ofNullable(this.renderedDimensions);
	}

	public final Optional<ImageDimensions> getAttributeDimensions() {
		return Optional.ofNullable(this.attributeDimensions);
	}

	@Override
	public final boolean matchesIgnoringPath(Object o) {
		if (this == o) {
			return true;
		} else if (o != null && this.getClass() == o.getClass()) {
			ImageLink that = (ImageLink) o;
			// Beyond the superclass check, only attribute dimensions are compared, so alt text and
			// rendered dimensions do not count here, unlike in equals.
			return (new EqualsBuilder()).appendSuper(super.matchesIgnoringPath(o))
					.append(this.attributeDimensions, that.attributeDimensions).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o != null && this.getClass() == o.getClass()) {
			ImageLink that = (ImageLink) o;
			return (new EqualsBuilder()).appendSuper(super.equals(o))
					.append(this.altText, that.altText)
					.append(this.renderedDimensions, that.renderedDimensions)
					.append(this.attributeDimensions, that.attributeDimensions).isEquals();
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode()).append(this.altText)
				.append(this.renderedDimensions).append(this.attributeDimensions).toHashCode();
	}

	@Override
	public final void restoreStrings() {
		super.restoreStrings();
		// Alt text longer than 4000 characters is cut down to that limit after loading.
		this.altText = TextTruncator.truncate(this.altText, 4000, "ImageLink mAltText");
	}

	@Override
	public final void writeTo(ObjectOutputStream out) throws IOException {
		super.writeTo(out);
		// This empty string fills the slot where version 1 kept alt text, so readFields can always
		// read one UTF before the version.
		out.writeUTF("");
		out.writeLong(3L);
		boolean altTextIsNull = this.altText == null;
		// A true flag means the alt text is null and no string follows, since writeUTF cannot
		// write null.
		out.writeBoolean(altTextIsNull);
		if (!altTextIsNull) {
			out.writeUTF(this.altText);
		}

		// Rendered dimensions come first, then attribute dimensions; readFields reads them in this
		// order only when the version is at least 3.
		ImageDimensions.write(this.renderedDimensions, out);
		ImageDimensions.write(this.attributeDimensions, out);
	}

	@Override
	public final void applyTransform(StringPool stringPool) {
		super.applyTransform(stringPool);
		// Replaces the alt text with the string the pool returns for it.
		this.altText = stringPool.intern(this.altText);
	}

	@Override
	public final String toString() {
		return super.toString() + ", " + "mAltText=" + this.altText + ", mRenderedDimensions="
				+ this.renderedDimensions + ", mAttributeDimensions=" + this.attributeDimensions + "]";
	}

	@Override
	protected final void readFields(ObjectInputStream in, long inVersion) throws IOException,
			ClassNotFoundException {
		super.readFields(in, inVersion);
		// version 1 stored the alt text directly in front of the version number
		String labelOrData = in.readUTF();
		long version = in.readLong();
		// Example: a version 1 record carried its alt text in that leading string, while records
		// written by writeTo carry version 3 and an empty string there, which is then ignored.
		if (version == 1L) {
			this.altText = labelOrData;
		} else if (version >= 2L) {
			boolean altTextIsNull;
			if (altTextIsNull = in.readBoolean()) {
				this.altText = null;
			} else {
				this.altText = in.readUTF();
			}
		}

		// Records below version 3 keep the dimensions that read set up, which are null from a
		// fresh builder.
		if (version >= 3L) {
			this.renderedDimensions = ImageDimensions.read(in);
			this.attributeDimensions = ImageDimensions.read(in);
		}

	}

	static ImageLink read(ObjectInputStream in, long inVersion) throws IOException,
			ClassNotFoundException {
		// Builds a blank link from a default builder, with HTML origin and no alt text or
		// dimensions, then overwrites its fields from the stream.
		ImageLink imgLink = (new ImageLinkBuilder()).buildImageLink();
		imgLink.readFields(in, inVersion);
		return imgLink;
	}
}
