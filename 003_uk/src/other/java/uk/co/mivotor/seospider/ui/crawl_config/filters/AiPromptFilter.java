/*
 * Exposes one AI prompt slot of a provider as a filterable column over crawl records, identified
 * by the provider and a zero-based prompt index. The label comes from the prompt configuration.
 * Matching reads the stored prompt output for a record and passes it to the caller's predicate as
 * a string.
 */
package uk.co.mivotor.seospider.ui.crawl_config.filters;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.columndata.AiPromptColumn;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.ai.AiInfo;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.PromptResult;
import uk.co.mivotor.seospider.api.metrics.ApiMetrics;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.query.model.Column2;

final class AiPromptFilter implements Column2
{
    private final AiProvider<?> provider;
    private final int index;
    private final SpiderConfigPersistableState config;

    AiPromptFilter(AiProvider<?> provider, int index, SpiderConfigPersistableState config)
    {
        this.provider = provider;
        this.index = index;
        this.config = config;
    }

    @Override
    public final String getName4()
    {
        // Shows a one-based, zero-padded number. Index 4 gives "(005) " followed by the prompt
        // name, or by the provider name and "5" when newInfo returns null.
        AiInfo info;
        return String.format("(%03d) %s", index + 1,
                (info = provider.newInfo(index, config)) != null ? info.getPromptName() : provider.getName() + " " + (index + 1));
    }

    @Override
    public final String getDescription() {
        return AiPromptColumn.formatLabel(provider, index);
    }

    @Override
    public final boolean equals(final Object o)
    {
        if(this == o)
            return true;

        if(!(o instanceof AiPromptFilter that))
            return false;

        // The config is left out, so filters for the same provider and index are equal whatever
        // configuration built them.
        return Objects.equals(provider, that.provider) && index == that.index;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(57, 103).append(provider).append(index).toHashCode();
    }

    @Override
    public final boolean matches(final Object o, final Predicate matcher)
    {
        AbstractCacheableData crawlRecord = (AbstractCacheableData) o;
        String content = "";

        ApiMetrics metrics;

        // A missing metrics entry, a missing result for this index and an error result all leave
        // content empty, so the matcher always gets a non-null string.
        if((metrics = crawlRecord.getContext().getApiResults().forProvider(provider).getMetrics(crawlRecord.getRecordKey())) != null)
        {
            Optional<PromptResult> result;
            if((result = PromptResult.findByIndex(PromptResult.fromResults(metrics), index)).isPresent() && !result.get().isError())
                content = result.get().getContent();
        }

        return matcher.test(content);
    }
}
