/*
 * Provides the result columns for one custom extractor, identified by its 1-based position among
 * the configured extraction filters. collectNodes registers one series for each filter whose
 * extraction type is not INACTIVE. Each series then creates CustomExtractorColumn2 fields, keyed
 * by extractor index and result index, through toNodes. resolveFieldIds takes the result count
 * from a link, while writeSize stores the result indices of the claimed columns and readFieldIds
 * hands that list back to toNodes.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import lombok.SneakyThrows;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.SpiderCustomExtractionConfig;
import seo.spider.extraction.CustomExtractionInfo;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.AbstractRowSeries;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.CustomExtractorColumn;
import uk.co.mivotor.seospider.columns.CustomExtractorColumn2;
import uk.co.mivotor.utils.fields.AbstractField;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.fields.Field2;
import uk.co.mivotor.utils.fields.FieldId;

// Row series holding the result columns of a single active custom extractor.
public final class CustomExtractionNode extends AbstractRowSeries
{
    /**
     * Passed on to every result column that toNodes creates, so those columns share the results
     * and view type of the base column.
     */
    private final CrawlContext resultsStore;
    private final DiffType     viewKey;
    /**
     * 1-based extractor number; it is used in result column names, and resolveFieldIds looks up
     * index - 1 in the link's map.
     */
    private final int          index;

    public CustomExtractionNode(final int index, final CrawlContext results, final DiffType type)
    {
        super(new CustomExtractorColumn(index, results, type));
        this.resultsStore = results;
        this.viewKey      = type;
        this.index        = index;
    }

    public static void collectNodes(FieldDomainBuilder<AbstractLink, FieldDefinition<?>> domain,
                                    CrawlContext results, DiffType type)
    {
        final SpiderCustomExtractionConfig  config  = results.getSession(type)
            .getConfig()
            .getCustomExtractionConfig();

        // Inactive filters are skipped but still advance i, so the number matches the filter's
        // position. With filters active, inactive and active, the series get indices 1 and 3.
        for (int i = 0; i < config.getFilterCount(); ++i)
        {
            final CustomExtractionInfo extractor = config.getFilter(i);

            if (extractor.getExtractionType() != CustomExtractionInfo.ExtractionType.INACTIVE)
            {
                domain.addDynamicSeries(new CustomExtractionNode(i + 1, results, type));
            }
        }
    }

    @Override
    @SneakyThrows
    public List<FieldId> readFieldIds(@Nonnull ObjectInputStream stream)
    {
        // The list written by writeSize is passed to toNodes, which uses only its size as the
        // result count.
        return toNodes((List<?>) stream.readObject());
    }

    @Override
    @SneakyThrows
    public void writeSize(@Nonnull ObjectOutputStream stream)
    {
        // Only claimed fields are written, as a list of their result indices.
        final List<Integer> indices = ((List<CustomExtractorColumn2>) getFields()).stream()
                .filter(AbstractField::isClaimed)
                .map(CustomExtractorColumn2.class::cast)
                .mapToInt(CustomExtractorColumn2::getResultIndex)
                .boxed()
                .toList();
        stream.writeObject(indices);
    }

    private <K> List<FieldId> toNodes(List<K> results)
    {
        List<FieldId> ids = new ArrayList<>();
        // List position i gives result column i + 1, named by createName(index, resultIndex), so
        // an empty list gives no columns.
        for (int i = 0; i < results.size(); ++i)
        {
            final int resultIndex = i + 1;
            final var id = CustomExtractorColumn2.createName(index, resultIndex);

            getOrCreateField(id, () -> new CustomExtractorColumn2(index, resultIndex, resultsStore, viewKey))
                .ifPresent($ -> ids.add(((Field2) $).getFieldId()));
        }

        return ids;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }
        // Equal only to an instance of exactly this class that the superclass also finds equal;
        // hashCode uses the same superclass hash.
        return new EqualsBuilder()
                   .appendSuper(super.equals(obj))
                   .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                   .appendSuper(super.hashCode())
                   .toHashCode();
    }

    @Override
    public List resolveFieldIds(@Nonnull Object rawIt)
    {
        final AbstractLink it = (AbstractLink)rawIt;
        // A link with no entry at index - 1 yields an empty list and so no columns; for example,
        // extractor 3 reads the entry at key 2.
        return toNodes((List<?>) it.getHeadingsByLevel().getOrDefault(index - 1, List.of()));
    }
}
