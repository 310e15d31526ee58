/*
 * Represents an HTML anchor link: on top of its superclass fields it holds the anchor text, alt
 * text and target, plus five boolean flags. Instances come from a builder: either the id1442529552
 * passed to the constructor, or an empty one made in read when restoring from a stream. writeData
 * and readData must mirror each other: the superclass section comes first, then a version long,
 * then this class's fields in a fixed order.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.db.id981921641;
import uk.co.mivotor.seospider.storage.id1310657467;

/** Link defined with {@code <a> } HTML tag */
public final class AhrefLink extends id1986286646 {

  /**
   * Version of this class's own section. writeData writes the same number, 3, as a literal, and
   * readData accepts 1 through 3.
   */
  private static final long CURRENT_VERSION = 3L;

  /** Anchor text */
  private String linkText = "";

  /**
   * Strings default to empty and flags to false. A link read from an older version keeps these
   * defaults for the fields that version lacks.
   */
  private String altText = "";

  private boolean nofollow = false;

  private boolean ugc = false;

  private boolean sponsored = false;

  private String target = "";

  private boolean noopener = false;

  private boolean noreferrer = false;

  AhrefLink(id1442529552 builder) {
    super(LinkType.AHREF, builder);
    linkText = builder.linkText;
    altText = builder.altText;
    nofollow = builder.nofollow;
    ugc = builder.ugc;
    sponsored = builder.sponsored;
    target = builder.target;
    noopener = builder.noopener;
    noreferrer = builder.noreferrer;
  }

  /**
   * @return {@code true} if given link has none of the {@code rel=nofollow}, {@code rel=ugc} and
   *     {@code rel=sponsored} attributes defined on it.
   */
  @Override
  public final boolean isFollowable() {
    // Any one of the three flags makes the link unfollowable, while noopener and noreferrer play
    // no part. For example, ugc=true with the others false gives false.
    return !nofollow && !ugc && !sponsored;
  }

  public final String getLinkText() {
    return linkText;
  }

  public final String getAltText() {
    return altText;
  }

  public final boolean isNofollow() {
    return nofollow;
  }

  public final boolean isUgc() {
    return ugc;
  }

  public final boolean isSponsored() {
    return sponsored;
  }

  public final String getTarget() {
    return target;
  }

  public final boolean isNoopener() {
    return noopener;
  }

  public final boolean isNoreferrer() {
    return noreferrer;
  }

  @Override
  public final void accept(id1500234459 visitor) {
    visitor.id1986286646(this);
  }

  @Override
  public final void truncateFields() {
    // The superclass fields are handled first. Then each of the three free-text fields is passed,
    // with a 4000 limit and a label naming it, to id981921641.id1986286646, and the result
    // replaces the field.
    super.truncateFields();
    linkText = id981921641.id1986286646(linkText, 4000, "AbstractGenericLink mLinkText");
    altText = id981921641.id1986286646(altText, 4000, "AbstractGenericLink mAltText");
    target = id981921641.id1986286646(target, 4000, "AbstractGenericLink mTarget");
  }

  /**
   * Writes the object to the given {@link ObjectOutputStream}.
   *
   * <p>Order of written properties matters.
   */
  @Override
  public final void writeData(final ObjectOutputStream out) throws IOException {
    // The superclass section must come before this one, because readData consumes them in the same
    // order. writeUTF throws UTFDataFormatException if a string's encoded form exceeds 65535
    // bytes.
    super.writeData(out);
    // current version
    out.writeLong(3L);
    out.writeUTF(linkText);
    out.writeUTF(altText);
    out.writeBoolean(nofollow);
    out.writeBoolean(ugc);
    out.writeBoolean(sponsored);
    out.writeUTF(target);
    out.writeBoolean(noopener);
    out.writeBoolean(noreferrer);
  }

  @Override
  public final void applyStorage(final id1310657467 storage) {
    // Only linkText and altText are replaced by what storage returns for them. The target and the
    // flags stay as they are.
    super.applyStorage(storage);
    linkText = storage.id1986286646(linkText);
    altText = storage.id1986286646(altText);
  }

  @Override
  public final boolean isEqualTo(final Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    final AhrefLink rhs = (AhrefLink) obj;
    return new EqualsBuilder()
        .appendSuper(super.isEqualTo(obj))
        .append(nofollow, rhs.nofollow)
        .append(ugc, rhs.ugc)
        .append(sponsored, rhs.sponsored)
        .append(noopener, rhs.noopener)
        .append(noreferrer, rhs.noreferrer)
        .append(linkText, rhs.linkText)
        .append(altText, rhs.altText)
        .append(target, rhs.target)
        .isEquals();
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    final AhrefLink rhs = (AhrefLink) obj;
    return new EqualsBuilder()
        .appendSuper(super.equals(obj))
        .append(nofollow, rhs.nofollow)
        .append(ugc, rhs.ugc)
        .append(sponsored, rhs.sponsored)
        .append(noopener, rhs.noopener)
        .append(noreferrer, rhs.noreferrer)
        .append(linkText, rhs.linkText)
        .append(altText, rhs.altText)
        .append(target, rhs.target)
        .isEquals();
  }

  @Override
  public final int hashCode() {
    // Covers the same fields as equals, so equal links hash alike.
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(linkText)
        .append(altText)
        .append(nofollow)
        .append(ugc)
        .append(sponsored)
        .append(target)
        .append(noopener)
        .append(noreferrer)
        .toHashCode();
  }

  @Override
  public final String toString() {
    return super.toString()
        + ", mLinkText="
        + linkText
        + ", mAltText="
        + altText
        + ", mNofollowAttribute="
        + nofollow
        + ", mUgcAttribute="
        + ugc
        + ", mSponsoredAttribute="
        + sponsored
        + ", mTarget="
        + target
        + ", mNoopenerAttribute="
        + noopener
        + ", mNoreferrerAttribute="
        + noreferrer
        + "]";
  }

  @Override
  protected final void readData(ObjectInputStream in, final long objectVersion)
      throws IOException, ClassNotFoundException {
    // Reads the superclass section first, then this class's own version long, which selects the
    // layout. A version outside 1 to 3 reads nothing more and leaves every field at its default.
    super.readData(in, objectVersion);
    final long version = in.readLong();
    if (version == 1L) {
      readFromV1(in);
    } else if (version == 2L) {
      readFromV2(in);
    } else if (version == 3L) {
      readFromV3(in);
    }
  }

  private void readFromV1(ObjectInputStream in) throws IOException {
    linkText = in.readUTF();
    altText = in.readUTF();
    // Version 1 holds two strings and one boolean. The boolean is negated to give nofollow, so a
    // stored true becomes nofollow=false.
    nofollow = !in.readBoolean();
  }

  /**
   * Version 2 adds ugc and sponsored and stores nofollow unnegated. Target, noopener and
   * noreferrer keep their defaults.
   */
  private void readFromV2(ObjectInputStream in) throws IOException {
    linkText = in.readUTF();
    altText = in.readUTF();
    nofollow = in.readBoolean();
    ugc = in.readBoolean();
    sponsored = in.readBoolean();
  }

  /**
   * Mirrors writeData field for field, so a change to either must be made to both.
   */
  private void readFromV3(ObjectInputStream in) throws IOException {
    linkText = in.readUTF();
    altText = in.readUTF();
    nofollow = in.readBoolean();
    ugc = in.readBoolean();
    sponsored = in.readBoolean();
    target = in.readUTF();
    noopener = in.readBoolean();
    noreferrer = in.readBoolean();
  }

  static AhrefLink read(final ObjectInputStream in, final long objectVersion)
      throws IOException, ClassNotFoundException {
    // Starts from whatever an empty id1442529552 builds, and readData then overwrites the fields.
    final AhrefLink instance = new id1442529552().id185793919();
    instance.readData(in, objectVersion);
    return instance;
  }
}
