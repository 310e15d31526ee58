/*
 * Represents an anchor link that carries link text, alt text, a target and five boolean attribute
 * flags, copied from an AhrefLinkBuilder's package fields. Equality, hashing, pooling, string
 * restoration and stream writing each call the AbstractGenericLink superclass first and then
 * handle the fields added here. The stream form is the superclass block, then this class's own
 * version long, then its fields. readFrom creates a default link through the builder and then
 * fills it with readFields, which understands versions 1 to 3.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.db.DbStrings;
import uk.co.mivotor.seospider.storage.StringPool;

public final class AhrefLink extends AbstractGenericLink {

  /**
   * Written by writeTo as the version of this class's field block; readFields branches on it, so a
   * change to the field layout needs a new value and a new branch.
   */
  private static final long serialVersionUID = 3;

  private String linkText = "";
  private String altText = "";
  private boolean nofollowAttribute = false;
  private boolean ugcAttribute = false;
  private boolean sponsoredAttribute = false;
  private String target = "";
  private boolean noopenerAttribute = false;
  private boolean noreferrerAttribute = false;

  /**
   * Package-private, so links are created from inside this package, normally through the builder,
   * which supplies every value copied here.
   */
  AhrefLink(AhrefLinkBuilder pBuilder) {
    super(LinkType.AHREF, pBuilder);
    linkText = pBuilder.linkText;
    altText = pBuilder.altText;
    nofollowAttribute = pBuilder.nofollow;
    ugcAttribute = pBuilder.ugc;
    sponsoredAttribute = pBuilder.sponsored;
    target = pBuilder.target;
    noopenerAttribute = pBuilder.noopener;
    noreferrerAttribute = pBuilder.noreferrer;
  }

  /**
   * Followable only when none of nofollow, ugc or sponsored is set; target, noopener and
   * noreferrer play no part. For example, ugc=true with nofollow=false returns false.
   */
  @Override
  public boolean isFollowable() {
    return !nofollowAttribute && !ugcAttribute && !sponsoredAttribute;
  }

  public String getLinkText() {
    return linkText;
  }

  public String getAltText() {
    return altText;
  }

  public boolean getNofollowAttribute() {
    return nofollowAttribute;
  }

  public boolean getUgcAttribute() {
    return ugcAttribute;
  }

  public boolean getSponsoredAttribute() {
    return sponsoredAttribute;
  }

  public String getTarget() {
    return target;
  }

  public boolean getNoopenerAttribute() {
    return noopenerAttribute;
  }

  public boolean getNoreferrerAttribute() {
    return noreferrerAttribute;
  }

  @Override
  public void accept(LinkDataVisitor pVisitor) {
    pVisitor.visit(this);
  }

  /**
   * Restores the superclass strings first, then link text, alt text and target, each with a 4000
   * length limit passed to DbStrings.restore.
   */
  @Override
  public void restoreStrings() {
    super.restoreStrings();
    linkText = DbStrings.restore(linkText, 4000, "AbstractGenericLink mLinkText");
    altText = DbStrings.restore(altText, 4000, "AbstractGenericLink mAltText");
    target = DbStrings.restore(target, 4000, "AbstractGenericLink mTarget");
  }

  /**
   * The order must match the version-3 branch of readFields exactly: superclass block, version
   * long, the two texts, three flags, target, two flags. writeUTF throws UTFDataFormatException if
   * a string's modified UTF-8 form exceeds 65535 bytes.
   */
  @Override
  public void writeTo(ObjectOutputStream pOut) throws IOException {
    super.writeTo(pOut);
    pOut.writeLong(serialVersionUID);
    pOut.writeUTF(linkText);
    pOut.writeUTF(altText);
    pOut.writeBoolean(nofollowAttribute);
    pOut.writeBoolean(ugcAttribute);
    pOut.writeBoolean(sponsoredAttribute);
    pOut.writeUTF(target);
    pOut.writeBoolean(noopenerAttribute);
    pOut.writeBoolean(noreferrerAttribute);
  }

  /**
   * Only link text and alt text are interned through the pool; target keeps its own instance.
   */
  @Override
  public void applyTransform(StringPool pPool) {
    super.applyTransform(pPool);
    linkText = pPool.intern(linkText);
    altText = pPool.intern(altText);
  }

  /**
   * Compares the same fields as equals, but checks the superclass part with its
   * matchesIgnoringPath instead of equals.
   */
  @Override
  public boolean matchesIgnoringPath(Object pOther) {
    if (this == pOther) {
      return true;
    }
    if ((pOther == null) || (getClass() != pOther.getClass())) {
      return false;
    }
    AhrefLink lOther = (AhrefLink) pOther;
    return new EqualsBuilder()
        .appendSuper(super.matchesIgnoringPath(pOther))
        .append(nofollowAttribute, lOther.nofollowAttribute)
        .append(ugcAttribute, lOther.ugcAttribute)
        .append(sponsoredAttribute, lOther.sponsoredAttribute)
        .append(noopenerAttribute, lOther.noopenerAttribute)
        .append(noreferrerAttribute, lOther.noreferrerAttribute)
        .append(linkText, lOther.linkText)
        .append(altText, lOther.altText)
        .append(target, lOther.target)
        .isEquals();
  }

  @Override
  public boolean equals(Object pOther) {
    if (this == pOther) {
      return true;
    }
    if ((pOther == null) || (getClass() != pOther.getClass())) {
      return false;
    }
    AhrefLink lOther = (AhrefLink) pOther;
    return new EqualsBuilder()
        .appendSuper(super.equals(pOther))
        .append(nofollowAttribute, lOther.nofollowAttribute)
        .append(ugcAttribute, lOther.ugcAttribute)
        .append(sponsoredAttribute, lOther.sponsoredAttribute)
        .append(noopenerAttribute, lOther.noopenerAttribute)
        .append(noreferrerAttribute, lOther.noreferrerAttribute)
        .append(linkText, lOther.linkText)
        .append(altText, lOther.altText)
        .append(target, lOther.target)
        .isEquals();
  }

  /**
   * Hashes the same fields that equals compares, with the superclass hash mixed in, so equal links
   * get equal hash codes.
   */
  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(linkText)
        .append(altText)
        .append(nofollowAttribute)
        .append(ugcAttribute)
        .append(sponsoredAttribute)
        .append(target)
        .append(noopenerAttribute)
        .append(noreferrerAttribute)
        .toHashCode();
  }

  @Override
  public String toString() {
    return super.toString()
        + ", mLinkText="
        + linkText
        + ", mAltText="
        + altText
        + ", mNofollowAttribute="
        + nofollowAttribute
        + ", mUgcAttribute="
        + ugcAttribute
        + ", mSponsoredAttribute="
        + sponsoredAttribute
        + ", mTarget="
        + target
        + ", mNoopenerAttribute="
        + noopenerAttribute
        + ", mNoreferrerAttribute="
        + noreferrerAttribute
        + "]";
  }

  /**
   * Reads the superclass block first, then this class's own version long, which is separate from
   * pVersion. Version 1 carries the two texts and one flag; version 2 adds ugc and sponsored;
   * version 3 adds target, noopener and noreferrer. Fields that an older version lacks keep the
   * builder defaults (empty strings, false). An unknown version reads nothing more and leaves
   * every field here at its default.
   */
  @Override
  protected void readFields(ObjectInputStream pIn, long pVersion)
      throws IOException, ClassNotFoundException {
    super.readFields(pIn, pVersion);
    long lVersion = pIn.readLong();
    if (lVersion == 1) {
      linkText = pIn.readUTF();
      altText = pIn.readUTF();
      // version 1 stored this flag negated
      nofollowAttribute = !pIn.readBoolean();
    } else if (lVersion == 2) {
      linkText = pIn.readUTF();
      altText = pIn.readUTF();
      nofollowAttribute = pIn.readBoolean();
      ugcAttribute = pIn.readBoolean();
      sponsoredAttribute = pIn.readBoolean();
    } else if (lVersion == 3) {
      linkText = pIn.readUTF();
      altText = pIn.readUTF();
      nofollowAttribute = pIn.readBoolean();
      ugcAttribute = pIn.readBoolean();
      sponsoredAttribute = pIn.readBoolean();
      target = pIn.readUTF();
      noopenerAttribute = pIn.readBoolean();
      noreferrerAttribute = pIn.readBoolean();
    }
  }

  /**
   * Starts from a builder with all defaults, then overwrites the fields from the stream; pVersion
   * is passed on only to the superclass read.
   */
  static AhrefLink readFrom(ObjectInputStream pIn, long pVersion)
      throws IOException, ClassNotFoundException {
    AhrefLinkBuilder lBuilder = new AhrefLinkBuilder();
    AhrefLink lLink = lBuilder.buildLink();
    lLink.readFields(pIn, pVersion);
    return lLink;
  }
}
