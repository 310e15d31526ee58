/*
 * Table column that shows a translated mode label for one custom search slot on each crawled link.
 * The constructor builds a field id from the slot number and uses a CustomSearchItem as its base.
 * getId and toDisplayString build their labels through CustomSearchUtils. extractValue passes each
 * link to modeLabel, which reads the search config shared with the base item.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.search.SpiderCustomSearchConfig;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.fields.FieldIds;
import uk.co.mivotor.seospider.ui.cell.CustomSearchItem;
import uk.co.mivotor.seospider.ui.cell.CustomSearchUtils;
import uk.co.mivotor.seospider.i18n.Messages;

public final class CustomSearchColumn2 extends FieldDefinition {
    /**
     * One-based slot number; modeLabel subtracts one to address the config's searches and the
     * link's heading-count map.
     */
    private final int index;

    private final SpiderCustomSearchConfig config;

    public CustomSearchColumn2(int index, SpiderCustomSearchConfig config) {
        super(FieldIds.fieldId("Custom Search %d", index), new CustomSearchItem(index, config));
        this.index = index;
        this.config = config;
    }

    @Nonnull
    @Override
    public String getId() {
        return CustomSearchUtils.labelFor(index, config);
    }

    @Override
    public String toDisplayString() {
        return CustomSearchUtils.labelWithItem(index, getBase());
    }

    private String modeLabel(AbstractLink link)
    {
        String modeStr = null;

        // Convert to a zero-based slot, so column 1 reads search 0; an index past getSearchCount
        // leaves the result null.
        int i = index - 1;
        if (i < config.getSearchCount()) {
            // Only a link accepted by this slot's search gets a label; for any other link null is
            // returned and the cell stays empty.
            if (config.getSearch(i).matches(link)) {
                // The count stored under this slot, or 0 when the map has no entry, picks which of
                // the two translated mode labels is returned.
                int matches = link.getHeadingCounts().getOrDefault(i, 0);
                modeStr = (matches == 0) ? Messages.translate("configuration.custom.search.mode.contains") : Messages.translate("configuration.custom.search.mode.notcontains");
            }
        }

        return modeStr;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }

    @Override
    public int getWidth() {
        return 250;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        // Equality rests on superclass state alone; index and config are not compared here.
        EqualsBuilder builder = new EqualsBuilder().appendSuper(super.equals(o));
        return builder.isEquals();
    }

    @Override
    public int hashCode() {
        // Seeds 17 and 37 with only the superclass hash, so columns that are equal also hash
        // alike.
        HashCodeBuilder builder = new HashCodeBuilder(17, 37).appendSuper(super.hashCode());
        return builder.toHashCode();
    }

    @Override
    public Object extractValue(AbstractLink link) {
        return modeLabel(link);
    }
}
