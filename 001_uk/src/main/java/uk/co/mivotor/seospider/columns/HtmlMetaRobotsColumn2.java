/*
 * Supplies one numbered meta robots column. It filters the link's primary meta tags down to robots
 * tags and shows the content of the tag at the column's 1-based position. Each instance wraps a
 * new HtmlMetaRobotsColumn as its base definition, and extractValue and computeValue both use
 * extractMetaRobots.
 */
package uk.co.mivotor.seospider.columns;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

/**
 * Implementation of column definitions that is built from the multiple "HTML Meta Robots" fields.  These columns
 * use the HtmlMetaRobotsColumn class to represent the definition of this kind of field and variants with differing
 * indexes are created as instances of this class.
 *
 */
final public class HtmlMetaRobotsColumn2 extends FieldDefinition {
    private static String pattern ="HTML Meta Robots %d";
    final private int position;

    /**
     * position must be at least 1: position 0 yields offset -1, which passes the size check and
     * makes get throw.
     */
    public HtmlMetaRobotsColumn2(int position) {
        super(FieldIds.fieldId(pattern, position), new HtmlMetaRobotsColumn());
        this.position = position;
    }

    @Nonnull
    @Override
    public final String getId() {
        return Messages.translate("table.column.html.meta_robots", position);
    }

    /**
     * Yields an empty string when there are fewer robots tags than the position. For example, a
     * page with one robots tag fills column 1 and leaves column 2 blank, because offset 1 is not
     * below size 1.
     */
    private String extractMetaRobots(AbstractLink link) {
        String s = "";

		List<MetaTag> values = MetaFilters.getRobotsTags(link.getPrimary().getMetaTags());
		int offset;
		if ((offset = position - 1) < values.size()) {
			s = values.get(offset).getContent();
		}
        return s;
    }

    @Override
    final public boolean isNumeric() {
        return false;
    }

    @Override
    final public int getWidth() {
        return 400;
    }

    @Override
    final public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        return new EqualsBuilder()
                .appendSuper(super.equals(o))
                .isEquals();
    }

    @Override
    final public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }

    @Override
    final public Object extractValue(AbstractLink link) {
        return extractMetaRobots(link);
    }

    @Override
    final public Object computeValue(Object o) {
        return extractMetaRobots((AbstractLink) o);
    }
}
