/*
 * Column tied to one social meta tag type. Its field id is "Social " followed by the type's value.
 * Each cell holds the content of the first tag of that type on the page, or an empty string when
 * the page has none.
 */
package uk.co.mivotor.seospider.columns;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.SocialMetaTag;
import uk.co.mivotor.seospider.data.SocialMetaTag2;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Column showing the content of the first social meta tag of one type on a page
 */
public final class SocialMetaColumn extends BaseColumn {

    /**
     * Tag type this column filters on. It also takes part in equality and hashing, so columns for
     * different types never compare equal, even when the base class would call them equal.
     */
    private final SocialMetaTag2 network;

    public SocialMetaColumn(SocialMetaTag2 network) {
        super(socialLabel(network), network.getValue());
        this.network = network;
    }

    public static FieldId socialLabel(SocialMetaTag2 network) {
        return new FieldId("Social " + network.getValue());
    }

    private String getSocialUrl(final AbstractLink link) {
        // Tags are checked in list order and the first match wins, so a later tag of the same type
        // is not shown.
        return link.getSocialMetaTags().stream().filter(prop -> prop.getType() == network).map(SocialMetaTag::getContent).findFirst().orElse("");
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 250;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SocialMetaColumn that = (SocialMetaColumn) o;
        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(network, that.network)
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .append(network)
                .toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return getSocialUrl(link);
    }

}
