package seo.spider.seoelements;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import seo.spider.config.SpiderFilterWatermarkConfig;
import seo.spider.results.id1575318163;

import uk.co.mivotor.seospider.data.Heading;
import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

/**
 * H2 SEO Element.
 */
public final class H2Element extends AbstractHeadingElement {

    private static String tabName = id1426977862.H2.id1986286646();
    /**
     * Filter key for the number of pages with H2s.
     */
    private static SeoElementFilterKey allKey = SeoElementFilterKey.H2_ALL;
    /**
     * Filter key for the number of pages without H2s.
     */
    private static SeoElementFilterKey missingKey = SeoElementFilterKey.H2_MISSING;
    /**
     * Filter key for the number of pages with duplicate H2s.
     */
    private static SeoElementFilterKey duplicateKey = SeoElementFilterKey.H2_DUPLICATE;
    /**
     * Filter key for the number of pages with H2s over X characters.
     */
    private static SeoElementFilterKey overXCharactersKey = SeoElementFilterKey.H2_OVER_X_CHARACTERS;
    /**
     * Filter key for the number of pages with more than one H2.
     */
    private static SeoElementFilterKey multipleKey = SeoElementFilterKey.H2_MULTIPLE;
    /**
     * Filter key for the number of pages not using sequential H tags in order.
     */
    private static SeoElementFilterKey nonSequentialKey = SeoElementFilterKey.H2_NON_SEQUENTIAL;
    /**
     * All filter keys used in this SEO element.
     */
    private static final List<SeoElementFilterKey> allKeys = Arrays
            .asList(allKey, missingKey, duplicateKey, overXCharactersKey, multipleKey, nonSequentialKey);

    public H2Element(final id1575318163 results) {
        // Only the duplicate filter gets extra column data; the others use the default.
        super(results, (filterKey, seoElement) -> new seo.spider.c.id1432038781(results, filterKey, tabName,
                filterKey == duplicateKey
                        ? seo.spider.c.id558649308.id1986286646(new seo.spider.columndata.id1751938012(1))
                        : seo.spider.c.id558649308.id1986286646), id1426977862.H2, allKeys);
    }

    @Override
    public final void id499292051() {
        super.id499292051();
        // Storage is created here on every id499292051 call, replacing any earlier instance.
        storage = id142006137_2.id406866189().id945878610()
                .id1986286646(DuplicateProcessorType.H2, id185793919(duplicateKey), this);
    }

    /**
     * @param filterKey seo element filter key
     * @return text description of the sub tab
     */
    @Override
    public final String id142006137(final SeoElementFilterKey filterKey) {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("tab.h2.description");
    }

    @Override
    public final boolean id1986286646(final uk.co.mivotor.seospider.api.id284993349 crawlerConfig) {
        return id945878610().id142006137().id142006137().id387761128();
    }

    @Override
    protected List<Heading> id(final id995128248 dataIn) {
        return dataIn.id1248119542();
    }

    @Override
    protected int id1986286646(final SpiderFilterWatermarkConfig filterWatermarkConfig) {
        return filterWatermarkConfig.id2017611188();
    }

    @Override
    public SeoElementFilterKey id1432038781() {
        return allKey;
    }

    @Override
    protected SeoElementFilterKey id234677204() {
        return missingKey;
    }

    @Override
    protected SeoElementFilterKey id1434253325() {
        return overXCharactersKey;
    }

    @Override
    protected SeoElementFilterKey id247932021() {
        return multipleKey;
    }

    @Override
    protected void id1986286646(final id995128248 dataIn,
                                final Consumer<uk.co.mivotor.seospider.J.id234677204> action) {
        // Non-sequential heading use comes from the page's own data, not from the H2 list.
        if (dataIn.id765659699().id142006137()) {
            action.accept(id185793919(nonSequentialKey));
        }
    }

    /**
     * H2 has no extra list-based checks.
     */
    @Override
    protected void id1986286646(final List<Heading> headings,
                                final Consumer<uk.co.mivotor.seospider.J.id234677204> action) {
    }
}
