/*
 * Column name entry for one custom search, identified by the series id "Custom Search N" built
 * from its 1-based index N. Its display name is read from the search configuration at position N-1
 * on each call.
 */
package uk.co.mivotor.seospider.ui.cell;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.custom.search.SpiderCustomSearchConfig;

import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

public final class CustomSearchItem extends ColumnBasename {

    private static final String NAME_FORMAT = "Custom Search %d";

    private final SpiderCustomSearchConfig config;

    private final int index;

    public CustomSearchItem(int searchIndex, SpiderCustomSearchConfig config) {
        super(new FieldSeriesId(NAME_FORMAT.formatted(searchIndex)));
        this.index = searchIndex;
        this.config = config;
    }

    @Override
    public String getName() {
        return config.getSearch(index - 1).getName();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (null == obj || getClass() != obj.getClass()) {
            return false;
        }

        // Only the class and the superclass state decide equality, so the config and index fields
        // are not compared; hashCode matches this by hashing only the superclass state.
        return new EqualsBuilder().appendSuper(super.equals(obj)).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .appendSuper(super.hashCode())
                .toHashCode();
    }
}
