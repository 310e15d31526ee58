/*
 * Defines a numeric column giving the character length of one H2 heading, chosen by a 1-based
 * level, so H2-1 reads the first heading and H2-2 the second. The field id comes from the
 * untranslated "H2-%d Length" format, while getId returns a translated label for the same level.
 * The superclass also receives an H2Length instance.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class H2LengthColumn extends FieldDefinition {

    private static String titleFormat = "H2-%d Length";
    private final int headingLevel;

    public H2LengthColumn(int headingLevel) {
        super(FieldIds.fieldId(titleFormat, headingLevel), new H2Length());
        this.headingLevel = headingLevel;
    }

    @Nonnull
    @Override
    public final String getId() {
        return Messages.translate("table.column.h2_length", headingLevel);
    }

    /**
     * Returns null when H2 extraction is off. Otherwise the length starts at 0, so a missing
     * heading shows zero. For example, level 2 on a page with one H2 checks 1 < 1, fails, and
     * returns 0. A level below 1 gives get a negative index, which throws.
     */
    private Integer headingLengthFrom(AbstractLink link) {
        Integer length = null;
        if (link.getOwner().getConfig().getCrawlConfig().getExtractH2()) {
            length = 0;
            List<Heading> headings = link.getH2s();
            if (headingLevel - 1 < headings.size()) {
                Heading heading = headings.get(headingLevel - 1);
                String text = heading.getContent();
                length = text.length();
            }
        }
        return length;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 100;
    }

    @Override
    public final boolean equals(Object o) {
        return this == o || o != null && this.getClass() == o.getClass()
                && (new EqualsBuilder()).appendSuper(super.equals(o)).isEquals();
    }

    @Override
    public final int hashCode() {
        return (new HashCodeBuilder(17, 37)).appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    public final Object extractValue(AbstractLink link) {
        return headingLengthFrom(link);
    }
}
