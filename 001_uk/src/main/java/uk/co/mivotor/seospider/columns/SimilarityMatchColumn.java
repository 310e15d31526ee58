/*
 * Supplies a numeric column for crawl comparison that holds a similarity match figure for each
 * link. readSimilarityMatch asks DiffResolver.ensureCurrent for the link's current entry in the
 * shared CrawlContext and reads its count, so the value is shown as stored, with no scaling. A
 * count of zero is reported as null, which leaves the cell empty instead of showing 0.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.parity.DiffResolver;
import uk.co.mivotor.utils.fields.FieldId;

public final class SimilarityMatchColumn extends BaseColumn {
    private static FieldId DISPLAY_NAME = new FieldId("Similarity Match %");
    private static String LABEL = Messages.translate("crawldiff.tablecolumn.similarity_match_percent");
    private final CrawlContext crawlResults;

    public SimilarityMatchColumn(final CrawlContext crawlResults) {
        super(DISPLAY_NAME, LABEL);
        this.crawlResults = crawlResults;
    }

    @Nullable
    private Integer readSimilarityMatch(final AbstractLink link) {
        // The result of ensureCurrent is used without a null check, so it must return an entry for
        // every link shown.
        var currentEntry = DiffResolver.ensureCurrent(crawlResults,link);
        int count = currentEntry.getCount();
        Integer similarityMatch = null;
        // For example, a count of 85 is shown as 85, while 0 gives null.
        if(count != 0) {
            similarityMatch = count;
        }
        return similarityMatch;
    }

    @Override
    public final boolean isNumeric() {
        return true;
    }

    @Override
    public final int getWidth() {
        return 112;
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
    @Nullable
    public final Object extractValue(final AbstractLink obj) {
        return readSimilarityMatch(obj);
    }

    @Override
    @Nullable
    public final Object computeValue(final Object obj) {
        return readSimilarityMatch((AbstractLink) obj);
    }

}
