/*
 * Holds an anchor link's text, alt text, rel flags, target, empty-href flag and title on top of
 * the shared link fields of AbstractGenericLink. Instances come from a GenericLinkBuilder, and
 * enforceLimits and normalise then rewrite the string fields. serialize writes the superclass
 * fields first, then this class's version number and then its own fields. Reading mirrors that:
 * readFrom builds a blank link, and deserializeFields lets the superclass consume its data before
 * branching on the stored class version, so the write order and the read order must change
 * together.
 */
package uk.co.mivotor.seospider.data;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.storage.Normaliser;
import uk.co.mivotor.seospider.tables.Truncator;

/**
 * Represents a standard anchor link (&lt;a&gt; tag with href).
 * Extends AbstractGenericLink with anchor-specific properties like link text,
 * rel attributes, target attribute, title and an empty-href flag.
 */
public final class AhrefLink extends AbstractGenericLink {
    /**
     * Written by serialize after the superclass data; deserializeFields has one branch per layout
     * up to this number, so a change to the field layout needs a new number and a matching branch.
     */
    private static final long VERSION = 5;
    private String linkText;         // link text of the anchor
    private String altText;          // alt text
    private boolean nofollowAttribute;    // rel="nofollow" present
    private boolean ugcAttribute;    // rel="ugc" present
    private boolean sponsoredAttribute;  // rel="sponsored" present
    private String target;           // target attribute value
    private boolean noopenerAttribute;    // rel="noopener" present
    private boolean noreferrerAttribute;  // rel="noreferrer" present
    private boolean emptyHrefAttribute;   // href attribute is empty
    private String title;            // title attribute text

    /**
     * Each field first gets a fixed default and is then overwritten from the builder, so the
     * values the link ends up with are always the builder's.
     */
    AhrefLink(GenericLinkBuilder builder) {
        super(LinkType.AHREF, builder);
        linkText = "";
        altText = "";
        nofollowAttribute = false;
        ugcAttribute = false;
        sponsoredAttribute = false;
        target = "";
        noopenerAttribute = false;
        noreferrerAttribute = false;
        emptyHrefAttribute = false;
        title = "";
        linkText = builder.linkText;
        altText = builder.altText;
        nofollowAttribute = builder.nofollow;
        ugcAttribute = builder.ugc;
        sponsoredAttribute = builder.sponsored;
        target = builder.rel;
        noopenerAttribute = builder.noopener;
        noreferrerAttribute = builder.noreferrer;
        emptyHrefAttribute = builder.external;
        title = builder.title;
    }

    /**
     * True only when none of the nofollow, ugc and sponsored flags is set; for example, ugc alone
     * set and the other two clear gives false.
     */
    @Override
    public boolean isValid() {
        return !nofollowAttribute && !ugcAttribute && !sponsoredAttribute;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getAltText() {
        return altText;
    }

    public boolean isNofollowAttribute() {
        return nofollowAttribute;
    }

    public boolean isUgcAttribute() {
        return ugcAttribute;
    }

    public boolean isSponsoredAttribute() {
        return sponsoredAttribute;
    }

    public String getTarget() {
        return target;
    }

    public boolean isNoopenerAttribute() {
        return noopenerAttribute;
    }

    public boolean isNoreferrerAttribute() {
        return noreferrerAttribute;
    }

    public boolean isEmptyHrefAttribute() {
        return emptyHrefAttribute;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Double dispatch: passing this as an AhrefLink makes the visitor run its AhrefLink overload.
     */
    @Override
    public void copyFrom(LinkCopyVisitor visitor) {
        visitor.visit(this);
    }

    /**
     * The superclass applies its own limits first, then each of the four strings here is capped at
     * 4000 characters; the label passed to Truncator names the field being cut.
     */
    @Override
    public void enforceLimits() {
        super.enforceLimits();
        linkText = Truncator.truncate(linkText, 4000, "AbstractGenericLink mLinkText");
        altText = Truncator.truncate(altText, 4000, "AbstractGenericLink mAltText");
        target = Truncator.truncate(target, 4000, "AbstractGenericLink mTarget");
        title = Truncator.truncate(title, 4000, "AbstractGenericLink mTitle");
    }

    /**
     * Writes the superclass fields, then VERSION, then the fields in exactly the order the
     * version-5 branch of deserializeFields reads them. writeUTF throws on a null string, so every
     * string field must be non-null when this runs.
     */
    @Override
    public void serialize(ObjectOutputStream stream) throws IOException {
        super.serialize(stream);
        stream.writeLong(VERSION);
        stream.writeUTF(linkText);
        stream.writeUTF(altText);
        stream.writeBoolean(nofollowAttribute);
        stream.writeBoolean(ugcAttribute);
        stream.writeBoolean(sponsoredAttribute);
        stream.writeUTF(target);
        stream.writeBoolean(noopenerAttribute);
        stream.writeBoolean(noreferrerAttribute);
        stream.writeBoolean(emptyHrefAttribute);
        stream.writeUTF(title);
    }

    /**
     * Only the link text, alt text and title go through the normaliser; target and all flags are
     * kept as they are.
     */
    @Override
    public void normalise(Normaliser normaliser) {
        super.normalise(normaliser);
        linkText = normaliser.normalise(linkText);
        altText = normaliser.normalise(altText);
        title = normaliser.normalise(title);
    }

    /**
     * Same field comparison as equals, but the superclass part uses isEqualIgnoringPath, so every
     * field declared here must still match exactly.
     */
    @Override
    public boolean isEqualIgnoringPath(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        AhrefLink that = (AhrefLink) obj;

        return new EqualsBuilder()
                .appendSuper(super.isEqualIgnoringPath(obj))
                .append(nofollowAttribute, that.nofollowAttribute)
                .append(ugcAttribute, that.ugcAttribute)
                .append(sponsoredAttribute, that.sponsoredAttribute)
                .append(noopenerAttribute, that.noopenerAttribute)
                .append(noreferrerAttribute, that.noreferrerAttribute)
                .append(emptyHrefAttribute, that.emptyHrefAttribute)
                .append(linkText, that.linkText)
                .append(altText, that.altText)
                .append(target, that.target)
                .append(title, that.title)
                .isEquals();
    }

    /**
     * Requires the exact same class and superclass equality, then compares every field declared
     * here; hashCode uses the same fields, so equal links hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        AhrefLink that = (AhrefLink) obj;

        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .append(nofollowAttribute, that.nofollowAttribute)
                .append(ugcAttribute, that.ugcAttribute)
                .append(sponsoredAttribute, that.sponsoredAttribute)
                .append(noopenerAttribute, that.noopenerAttribute)
                .append(noreferrerAttribute, that.noreferrerAttribute)
                .append(emptyHrefAttribute, that.emptyHrefAttribute)
                .append(linkText, that.linkText)
                .append(altText, that.altText)
                .append(target, that.target)
                .append(title, that.title)
                .isEquals();
    }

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
                .append(emptyHrefAttribute)
                .append(title)
                .toHashCode();
    }

    @Override
    public String toString() {
        return super.toString() + ", mLinkText=" + linkText + ", mAltText=" + altText + ", mNofollowAttribute=" + nofollowAttribute + ", mUgcAttribute=" + ugcAttribute + ", mSponsoredAttribute=" + sponsoredAttribute + ", mTarget=" + target + ", mNoopenerAttribute=" + noopenerAttribute + ", mNoreferrerAttribute=" + noreferrerAttribute + ", mEmptyHrefAttribute=" + emptyHrefAttribute + ", mTitle=" + title + "]";
    }

    /**
     * The superclass reads its part first, then this class's own version picks the layout. Version
     * 1 has the two texts and a nofollow flag, 2 adds ugc and sponsored, 3 adds target, noopener
     * and noreferrer, 4 adds the empty-href flag, and 5 adds the title. Fields that an older
     * layout lacks keep the values the blank link was built with, and an unknown version reads
     * nothing past the number.
     */
    @Override
    protected void deserializeFields(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
        super.deserializeFields(stream, version);
        final long readVersion = stream.readLong();
        if (readVersion == 1) {
            linkText = stream.readUTF();
            altText = stream.readUTF();
            // Only in version 1 is the stored boolean inverted before it is assigned to the
            // nofollow flag.
            nofollowAttribute = !stream.readBoolean();
        } else if (readVersion == 2) {
            linkText = stream.readUTF();
            altText = stream.readUTF();
            nofollowAttribute = stream.readBoolean();
            ugcAttribute = stream.readBoolean();
            sponsoredAttribute = stream.readBoolean();
        } else if (readVersion == 3) {
            linkText = stream.readUTF();
            altText = stream.readUTF();
            nofollowAttribute = stream.readBoolean();
            ugcAttribute = stream.readBoolean();
            sponsoredAttribute = stream.readBoolean();
            target = stream.readUTF();
            noopenerAttribute = stream.readBoolean();
            noreferrerAttribute = stream.readBoolean();
        } else if (readVersion == 4) {
            // A version-4 record ends after the empty-href flag, so the title keeps its built
            // value.
            readBaseFields(stream);
        } else if (readVersion == 5) {
            readBaseFields(stream);
            title = stream.readUTF();
        }
    }

    /**
     * Reads the version-4 sequence, which is the order serialize writes everything except the
     * title.
     */
    private void readBaseFields(ObjectInputStream stream) throws IOException {
        linkText = stream.readUTF();
        altText = stream.readUTF();
        nofollowAttribute = stream.readBoolean();
        ugcAttribute = stream.readBoolean();
        sponsoredAttribute = stream.readBoolean();
        target = stream.readUTF();
        noopenerAttribute = stream.readBoolean();
        noreferrerAttribute = stream.readBoolean();
        emptyHrefAttribute = stream.readBoolean();
    }

    /**
     * Builds a blank link through the builder so the superclass state exists before
     * deserializeFields fills it; the version argument goes to the superclass reader.
     */
    static AhrefLink readFrom(ObjectInputStream stream, long version) throws IOException, ClassNotFoundException {
        final AhrefLink link = new GenericLinkBuilder().build();
        link.deserializeFields(stream, version);
        return link;
    }
}
