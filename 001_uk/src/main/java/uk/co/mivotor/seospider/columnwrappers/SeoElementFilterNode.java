/*
 * Creates one AI prompt column for each filter key that an AI provider reports for the session
 * selected by the view type. computeColumns asks the provider for its keys, using that session's
 * config. It gets or creates a column for each key index and returns the ids it obtained, in key
 * order. The set is rebuilt from configuration on each call, so readFieldIds and writeSize keep no
 * saved state.
 */
package uk.co.mivotor.seospider.columnwrappers;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.fields.AbstractComputedSeries;
import uk.co.mivotor.seospider.columns.AiPromptColumn;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Acts as a wrapper for the fields contained by an {@link AiPromptColumn} node. This wrapper
 * handles the generation of one column field per filter key of the provider.
 */
public final class SeoElementFilterNode extends AbstractComputedSeries
{
    /**
     * Supplies the base column and, through getFilterKeys, the keys that decide how many columns
     * exist.
     */
    private final AiProvider<?> source;
    private final CrawlContext  resultsStore;
    private final DiffType      viewKey;

    public SeoElementFilterNode(final AiProvider<?> provider,
                                final CrawlContext context, final DiffType type)
    {
        super(AiPromptColumn.configurableColumn(provider));

        this.source       = provider;
        this.resultsStore = context;
        this.viewKey      = type;
    }

    @Override
    public List<FieldId> computeColumns()
    {
        final var ret = new ArrayList<FieldId>();

        final SpiderConfigPersistableState config = this.resultsStore.getSession(this.viewKey)
            .getConfig();

        // An empty key list yields an empty result.
        final List<SeoElementFilterKey> keys = this.source.getFilterKeys(config);
        for (final SeoElementFilterKey key : keys)
        {
            // The column is built before the lookup so that its id can serve as the key; the
            // supplier returns this same instance.
            final AiPromptColumn col = new AiPromptColumn(this.source,
                                                          key.getIndex(),
                                                          this.resultsStore,
                                                          this.viewKey);
            final FieldId id = col.getFieldId();
            getOrCreateField(id, () -> col)
                .ifPresent($ -> ret.add(id));
        }

        return ret;
    }

    @Override
    public List<FieldId> readFieldIds(@Nonnull ObjectInputStream stream)
    {
        // No state is restored here; the columns come from computeColumns.
        return List.of();
    }

    @Override
    public void writeSize(@Nonnull ObjectOutputStream stream)
    {
        // Nothing to write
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
        // hashCode mixes in the same superclass hash.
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
}
