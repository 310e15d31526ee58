/*
 * Defines one of a numbered series of text columns, each showing the content of the robots meta
 * tag at its 1-based position among a crawled link's secondary meta tags.
 * MetaFilters.getRobotsTags first filters those tags, and the column index then picks one; with
 * too few tags the value is an empty string. The same index fills the field id, through
 * NAME_FORMAT, and the translated column id.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.MetaFilters;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.i18n.Messages;

public final class JsMetaRobotsColumn extends FieldDefinition {
    private final int index;

    public JsMetaRobotsColumn(int index) {
        super(FieldIds.fieldId(NAME_FORMAT, index),
                new JsMetaRobotsColumn2());
        this.index = index;
    }

    @Nonnull
    @Override
    public final String getId() {
        return Messages.translate("table.column.js.meta_robots", index);
    }

    private String readMetaRobots(AbstractLink link) {
        var robotsTags = MetaFilters.getRobotsTags(link.getSecondary().getMetaTags());
        String robotsName = "";
        // The index is 1-based: column 2 reads robotsTags.get(1) and needs at least two robots
        // tags after filtering. No crawl config flag is checked here.
        if (index - 1 < robotsTags.size()) {
            robotsName = robotsTags.get(index - 1).getContent();
        }
        return robotsName;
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
    public final Object extractValue(final AbstractLink obj) {
        return readMetaRobots(obj);
    }

    @Override
    public final Object computeValue(final Object obj) {
        return readMetaRobots((AbstractLink) obj);
    }

    private static String NAME_FORMAT = "JS Meta Robots %d";
}
