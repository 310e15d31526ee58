/*
 * Shows one match from one custom extractor for each link, addressed by a zero-based extractor
 * index and a zero-based match index. The constructor builds an internal name with
 * formatExtractorName. The display names are rebuilt on every call from the extractor's configured
 * name, read from the crawl session that the DiffType selects, so they follow the current
 * extraction config. equals and hashCode add the two indexes and the crawl context to the base
 * class's fields.
 */
package seo.spider.columndata;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;

public class CustomExtractionColumn extends AbstractColumnData
{
    /**
     * The same prefix is used in the internal name, the third constructor argument and the name
     * built by formatExtractorName.
     */
    private static final String extractorLabel = "Extractor";
    private final int extractorIndex;
    private final int matchIndex;
    private final CrawlContext crawl;
    private final DiffType crawlSource;

    public CustomExtractionColumn(
        final int extractor, final int match, final CrawlContext crawlState,
        final DiffType storageType, final boolean visible
    )
    {
        // The third argument zero-pads the extractor index to five digits, so extractor 3 gives
        // "Extractor_00003".
        super(
            formatExtractorName(extractor, match),
            null,
            extractorLabel + "_" + StringUtils.leftPad(Integer.toString(extractor), 5, "0"),
            800,
            visible
        );
        matchIndex = match;
        extractorIndex = extractor;
        crawl = crawlState;
        crawlSource = storageType;
    }

    /**
     * The extractor number is shown one-based and the match index is zero-padded to ten digits, so
     * i=0, j=4 gives "Extractor 1(0000000004)". With the padding, these names sort by match index
     * when compared as strings.
     */
    public static String formatExtractorName(final int i, final int j)
    {
        return extractorLabel + " " + (i + 1) + "(" + StringUtils.leftPad(Integer.toString(j), 10, "0") + ")";

    }

    public final int getExtractorIndex()
    {
        return extractorIndex;
    }

    public final int getMatchIndex()
    {
        return matchIndex;
    }

    /**
     * getName and getExportName2 ignore the name passed to the constructor and resolve the
     * configured extractor name on each call.
     */
    @Override
    public String getName()
    {
        return buildDisplayName();
    }

    @Override
    public String getExportName2()
    {
        return buildDisplayName();
    }

    @Override
    public final String getExtractorName()
    {
        return getCustomExtractionName();
    }

    @Override
    public final String getLongTitle()
    {
        // The extractor index is shown one-based in the long title, so index 0 fills the
        // translated prefix with 1, followed by ": " and the display name.
        return Messages.translate("configuration.custom.extraction", extractorIndex + 1) + ": " + buildDisplayName();
    }

    @Override
    public final Class<?> getValueType()
    {
        return String.class;
    }

    @Override
    protected final Object computeValue(final AbstractLink url)
    {
        // A missing extractor entry, or a match index past the end of the match list, gives an
        // empty string rather than null. For example, with two matches, matchIndex 2 yields "".
        return url.getExtractions().containsKey(extractorIndex)
            && matchIndex < url.getExtractions().get(extractorIndex).size() ?
            url.getExtractions().get(extractorIndex).get(matchIndex)
            : "";
    }

    @Override
    public boolean equals(final Object o)
    {
        final boolean result;
        if (this == o)
        {
            result = true;
        }
        else if (o == null || getClass() != o.getClass())
        {
            result = false;
        }
        else
        {
            final CustomExtractionColumn that = (CustomExtractionColumn)o;
            // crawlSource is not part of the comparison. hashCode uses the same fields as equals,
            // which keeps the two consistent for hashed collections.
            result = new EqualsBuilder()
                .appendSuper(super.equals(o))
                .append(extractorIndex, that.extractorIndex)
                .append(matchIndex, that.matchIndex)
                .append(crawl, that.crawl)
                .isEquals();
        }
        return result;
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
            .appendSuper(super.hashCode())
            .append(extractorIndex)
            .append(matchIndex)
            .append(crawl)
            .toHashCode();
    }

    private String buildDisplayName()
    {
        // The translated base name takes the extractor's configured name and the one-based match
        // number, so matchIndex 0 is shown as 1.
        return Messages.translate(
            "table.column.custom_extraction.display_base_name",
            getCustomExtractionName(), matchIndex + 1
        );
    }

    private String getCustomExtractionName()
    {
        // The extraction config is read from the session that crawlSource selects. getExtractor
        // must find extractorIndex there, because its result is used without a null check.
        final SpiderCustomExtractionConfig extractions =
            crawl.getSession(crawlSource).getConfig().getCustomExtractionConfig();
        final CustomExtractionInfo extractor = extractions.getExtractor(extractorIndex);
        return extractor.getName();
    }
}
