/*
 * Produces a check's column map on each build. It opens a field domain named after the lower-cased
 * filter key dev name, adds the address column and an optional segments series, and then adds the
 * check's own columns through its Configurer. The result replaces the previous map, which getEntry
 * returns and which stays null until the first build.
 */
package uk.co.mivotor.seospider.checks;

import java.util.Locale;

import seo.spider.config.StorageMode;
import seo.spider.results.CrawlContext;
import seo.spider.results.DiffType;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.fields.FieldDefinition;
import uk.co.mivotor.seospider.columns.AddressColumn;
import uk.co.mivotor.seospider.columns.SegmentsColumn;
import uk.co.mivotor.seospider.columnwrappers.ConditionalSource;
import uk.co.mivotor.utils.fields.ColumnKeyMap;
import uk.co.mivotor.utils.fields.FieldDomainBuilder;
import uk.co.mivotor.utils.bg.m.columns.ColumnProvider;

/**
 * Builds the column metadata of a check.
 */
public final class RuleBuilder implements ColumnProvider<AbstractLink, FieldDefinition<?>>
{
    private final SeoElementFilterKey filterKey;
    private final Configurer configurer;

    /**
     * Volatile so that a map replaced by build is visible to other threads reading it through
     * getEntry.
     */
    private volatile ColumnKeyMap<AbstractLink, FieldDefinition<?>> ruleSet;

    RuleBuilder
    (
        SeoElementFilterKey filterKey,
        Configurer configurer
    )
    {
        this.filterKey = filterKey;
        this.configurer = configurer;
    }

    @Override
    public ColumnKeyMap<AbstractLink, FieldDefinition<?>> getEntry()
    {
        return ruleSet;
    }

    void build(DiffType result, CrawlContext context)
    {
        var domainName = this.filterKey.getDevName().toLowerCase(Locale.ROOT);

        var domainBuilder = new FieldDomainBuilder<AbstractLink, FieldDefinition<?>>(domainName);

        domainBuilder.addField(new AddressColumn());
        // Segment columns only apply in database storage mode with segments enabled
        domainBuilder.addDynamicSeries(new ConditionalSource(SegmentsColumn::new, () ->
        {
            // The lambda reads the live storage config and the segments config from the context
            // each time it is evaluated.
            var config = context.getSearchConfig().getLiveStorageConfig();
            var fromDb = config.getStorageMode() == StorageMode.DB;

            return fromDb && context.getConfigState().getSegmentsConfig().hasSegments();
        }));

        // The configurer receives the same builder after the shared columns have been added, so
        // each check's fields follow the address column.
        this.configurer.configure(domainBuilder, result);

        ruleSet = domainBuilder.build();
        ruleSet.filterIds();
    }
}
