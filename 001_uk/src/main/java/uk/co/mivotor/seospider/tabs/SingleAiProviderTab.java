/*
 * Defines a check for each AI provider. Each instance takes its name from the provider and uses
 * that provider, together with the active filter key's index, to build a prompt request status
 * column and a prompt column. These wrap the usual content type, status and indexability columns
 * and are followed by a crawl timestamp. The provider is stored by the constructor and read again
 * in configureRules.
 */
package uk.co.mivotor.seospider.tabs;

import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.columns.AiPromptColumn;
import uk.co.mivotor.seospider.columns.AiPromptRequestStatusColumn;
import uk.co.mivotor.seospider.columns.ContentTypeColumn;
import uk.co.mivotor.seospider.columns.CrawlTimestampColumn;
import uk.co.mivotor.seospider.columns.IndexabilityColumn;
import uk.co.mivotor.seospider.columns.IndexabilityStatusColumn;
import uk.co.mivotor.seospider.columns.StatusCodeColumn;
import uk.co.mivotor.seospider.columns.StatusColumn;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.checks.BaseCheck;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.checks.CheckName;
import uk.co.mivotor.seospider.checks.DisplaySortData;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;

public final class SingleAiProviderTab extends BaseCheck {

    /**
     * Kept for configureRules, which hands this same provider to both AI columns.
     */
    private final AiProvider<?> provider;

    public SingleAiProviderTab(final AiProvider<?> provider, final CheckContext context) {
        // The name is the provider's name followed by " Single AI Provider", so a provider named
        // Alpha yields "Alpha Single AI Provider". provider.getName() is evaluated before the
        // super call, so a null provider throws a NullPointerException here.
        super(new CheckName(provider.getName() + " Single AI Provider"), context);
        this.provider = provider;
    }

    @Override
    public final DisplaySortData sortOrder() {
        return DisplaySortData.EMPTY;
    }

    @Override
    protected final void configureRules(
            final FieldDomainBuilder<AbstractLink, FieldDefinition<?>> builder, final DiffType diffType) {
        // Both AI columns receive filterKey.getIndex(), so the status column and the prompt column
        // refer to the same index. Only the prompt column also takes the context and the diffType
        // argument, the one place in this tab where diffType is used.
        builder.addField(new AiPromptRequestStatusColumn(provider, filterKey.getIndex()))
                .addField(new ContentTypeColumn())
                .addField(new StatusCodeColumn())
                .addField(new StatusColumn())
                .addField(new IndexabilityColumn())
                .addField(new IndexabilityStatusColumn())
                .addField(new AiPromptColumn(provider, filterKey.getIndex(), context, diffType))
                .addField(new CrawlTimestampColumn());
    }
}
