/*
 * Names one column in a series of custom extraction results by looking up the configured extractor
 * at a 1-based index. The series id is fixed at construction from NAME_FORMAT. getName reads the
 * display name on each call from the session chosen by source, so it follows that session's
 * extraction config.
 */
package uk.co.mivotor.seospider.columns;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.utils.fields.ColumnBasename;
import uk.co.mivotor.utils.fields.FieldSeriesId;

/**
 * Instances of this class provide column access to extraction results.
 */
public final class CustomExtractorColumn extends ColumnBasename {

    private static final String NAME_FORMAT = "Custom Extractor %d";
    private final int index;
    private final CrawlContext extractionResults;
    private final DiffType source;

    public CustomExtractorColumn(int index, CrawlContext extractionResults, DiffType source) {
        super(new FieldSeriesId(NAME_FORMAT.formatted(index)));
        this.index = index;
        this.extractionResults = extractionResults;
        this.source = source;
    }

    @Override
    public final String getName() {
        final var session = extractionResults.getSession(source);
        // Index 1 maps to the first filter. The index must not exceed the number of configured
        // filters, because the list is read without a size check.
        final CustomExtractionInfo customExtractionInfo = session.getConfig().getCustomExtractionConfig().getFilters().get(index - 1);
        return customExtractionInfo.getName();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        return new EqualsBuilder().appendSuper(super.equals(obj)).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }

}
