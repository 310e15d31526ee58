/*
 * Numeric column showing the word count of the entry matched to a row on one side of a crawl
 * comparison, chosen by the DiffType given at construction. extractValue first checks that word
 * count extraction is on in the crawl config, then asks DiffDataSelector for the matching entry;
 * computeValue casts and reuses that path. The id is the DiffType name followed by " Word Count
 * Parity", and the heading is the DiffType label followed by the translated word count text.
 */
package uk.co.mivotor.seospider.columns;

import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.parity.DiffDataSelector;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.fields.BaseColumn;
import uk.co.mivotor.utils.fields.FieldId;

public final class WordCountParityColumn extends BaseColumn
{
    private final CrawlContext crawlResults;
    private final DiffType column;

    public WordCountParityColumn(final CrawlContext crawlResults, final DiffType column)
    {
        super(new FieldId(column.name() + " Word Count Parity"), "%s %s".formatted(column.getLabel(), Messages.translate("table.column.word_count")));
        this.crawlResults = crawlResults;
        this.column = column;
    }

    @Override
    public boolean isNumeric()
    {
        return true;
    }

    @Override
    public int getWidth()
    {
        return 126;
    }

    /**
     * Equality and hash code both defer to the superclass and so stay consistent with each other;
     * crawlResults and column take no part in them.
     */
    @Override
    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (o != null && getClass() == o.getClass())
        {
            return new EqualsBuilder().appendSuper(super.equals(o)).isEquals();
        }
        return false;
    }

    @Override
    public final int hashCode()
    {
        return new HashCodeBuilder(17, 37).appendSuper(super.hashCode()).toHashCode();
    }

    @Override
    public final @Nullable Object extractValue(final AbstractLink row)
    {
        final boolean hasWordCount = crawlResults.getConfigState().getCrawlConfig().getExtractWordCount();
        // With extraction off, null is returned even when a matching entry exists, so the cell
        // stays empty.
        if (hasWordCount)
        {
            final AbstractLink entry = DiffDataSelector.selectDiffEntry(row, crawlResults, column);
            if (entry != null)
            {
                return entry.getWordCount();
            }
        }
        return null;
    }

    @Override
    public final @Nullable Object computeValue(final Object row)
    {
        return extractValue((AbstractLink) row);
    }
}
