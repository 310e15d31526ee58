/*
 * Supplies a text table column that shows, for each crawled link, the decoded destination of the
 * first amphtml link it holds, or null when it holds none. The typed extractValue and the untyped
 * computeValue both route through one static reader, so the two return the same value for the same
 * link.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.fields.FieldId;

public final class AmpHtmlLinkColumn extends BaseColumn {
    private static FieldId DISPLAY_NAME = new FieldId("amphtml Link Element");
    private static String LABEL = Messages.translate("table.column.amp_html");

    public AmpHtmlLinkColumn() {
        super(DISPLAY_NAME, LABEL);
    }

    @Nullable
    private static String readAmpHtmlLink(AbstractLink link) {
        // Starts as null, so a link with an empty amphtml list yields no value rather than an
        // empty string; only the first entry is read and any later ones are ignored.
        String ampHref = null;
        if (!link.getAmphtmlLinks().isEmpty()) {
            ampHref = link.getAmphtmlLinks().getFirst().getDecodedDestination();
        }
        return ampHref;
    }

    @Override
    public final boolean isNumeric() {
        return false;
    }

    @Override
    public final int getWidth() {
        return 400;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equality adds no fields of its own and defers to the superclass once the exact class
        // matches.
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    @Nullable
    public final Object extractValue(final AbstractLink obj) {
        return readAmpHtmlLink(obj);
    }

    @Override
    @Nullable
    public final Object computeValue(final Object obj) {
        return readAmpHtmlLink((AbstractLink) obj);
    }

}
