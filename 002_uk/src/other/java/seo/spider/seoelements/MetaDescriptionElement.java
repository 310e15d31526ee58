/*
 * Sorts crawled pages into meta description filters: all, missing, duplicate, over or below the
 * character and pixel limits, multiple tags, and tags outside the head. The constructor passes
 * each filter key with createFilter to getLocalizedName and takes a pixel width calculator from
 * SerpConfigs. id499292051 builds the duplicate processor, which both the add path
 * (getLocalizedName with ElementResults) and the removal path (getDevName with AbstractLink) call,
 * so it must run first. Adding runs one loop over the page's meta tags per check, while removal
 * takes the page out of every filter without re-running the checks.
 */
package seo.spider.seoelements;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import seo.spider.displaystrategy.DisplayStrategy;
import seo.spider.c.id475717657;
import seo.spider.columndata.MetaDescriptionColumnData;
import seo.spider.results.ElementResults;
import seo.spider.results.CrawlContext;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;

public final class MetaDescriptionElement extends AbstractSeoElement implements ElementExtractor {

    private static String label = SeoElementTab.META_DESCRIPTION.id1986286646();

    private static SeoElementFilterKey allFilter = SeoElementFilterKey.META_DESCRIPTON_ALL;
    private static SeoElementFilterKey missingFilter = SeoElementFilterKey.META_DESCRIPTON_MISSING;
    private static SeoElementFilterKey duplicateFilter = SeoElementFilterKey.META_DESCRIPTON_DUPLICATE;
    private static SeoElementFilterKey overXCharactersFilter = SeoElementFilterKey.META_DESCRIPTON_OVER_X_CHARACTERS;
    private static SeoElementFilterKey belowXCharactersFilter = SeoElementFilterKey.META_DESCRIPTON_BELOW_X_CHARACTERS;
    private static SeoElementFilterKey overXPixelsFilter = SeoElementFilterKey.META_DESCRIPTON_OVER_X_PIXELS;
    private static SeoElementFilterKey belowXPixelsFilter = SeoElementFilterKey.META_DESCRIPTON_BELOW_X_PIXELS;
    private static SeoElementFilterKey multipleFilter = SeoElementFilterKey.META_DESCRIPTON_MULTIPLE;
    private static SeoElementFilterKey outsideHeadFilter = SeoElementFilterKey.META_DESCRIPTION_OUTSIDE_HEAD;

    /**
     * These keys are static fields declared above this list, so they are already set when it is
     * built. Declared below it, they would still be null here. Arrays.asList gives a fixed-size
     * list of the nine keys.
     */
    private static final List<SeoElementFilterKey> filterKeys = Arrays.asList(allFilter, missingFilter, duplicateFilter,
            overXCharactersFilter, belowXCharactersFilter, overXPixelsFilter, belowXPixelsFilter, multipleFilter, outsideHeadFilter);


    /**
     * Null until id499292051 runs. id() and both the add and removal paths use it.
     */
    private uk.co.mivotor.seospider.storage.ResultsWriter duplicateProcessor;

    private seo.spider.serp.SerpSettings pixelWidthCalculator;

    public MetaDescriptionElement(CrawlContext seoElementDiscoverer) {
        super(seoElementDiscoverer, SeoElementTab.META_DESCRIPTION, filterKeys, Collections.emptySet());
        filterKeys.forEach(key -> getLocalizedName(key, this::createFilter));
        pixelWidthCalculator = seo.spider.serp.SerpConfigs.id1986286646();
    }

    @Override
    public void id499292051() {
        super.id499292051();
        // The duplicate processor gets the duplicate filter's collector and this element, which
        // also implements ElementExtractor.
        duplicateProcessor = id142006137_2
                .id406866189()
                .id945878610()
                .id1986286646(DuplicateProcessorType.META_DESCRIPTION, id185793919(duplicateFilter), this);
    }

    @Override
    public ChartConfig id185793919() {
        return ChartConfig.bar();
    }

    @Override
    public ChartConfig id406866189() {
        return ChartConfig.diffBar();
    }

    @Override
    public boolean getLocalizedName(AbstractLink urlData) {
        // All three conditions must hold. The && order means the PageRecord casts run only after
        // urlData.id1970062486() is true.
        if (urlData.id1970062486() && (uk.co.mivotor.seospider.data.DataChecks.id1986286646((PageRecord) urlData) == 2) && seo.spider.spider.ResponseChecks.isXmlContent((PageRecord) urlData)) {
            return true;
        }
        return false;
    }

    @Override
    public void getLocalizedName(AbstractLink urlData, ElementResults commitUpdateListener) {
        if (getLocalizedName(urlData)) {
            // Every eligible page joins the all filter, even when the id499292051(urlData) check
            // below fails.
            id185793919(allFilter).id185793919(urlData);
            if (id499292051(urlData)) {
                List<MetaTag> metaDescriptions = urlData.id531321837();
                // Each check loop breaks at the first matching tag. A page with two over-long
                // descriptions is therefore added to the filter once, not twice.
                for (MetaTag metaDesc : metaDescriptions) {
                    // IS OVER X CHARACTERS?
                    if (metaDesc.id185793919() > id142006137_2.id142006137().id247932021().id247932021()) {
                        id185793919(overXCharactersFilter).id185793919(urlData);
                        break;
                    }
                }
                for (MetaTag metaDesc : metaDescriptions) {
                    // IS BELOW X CHARACTERS? (empty content is skipped)
                    String metaDescContent = metaDesc.getContent();
                    // Empty content is skipped, so a blank tag never counts as short. If the
                    // configured lower limit were 70, a 50-character description would be added
                    // and an empty one would not.
                    if (!metaDescContent.isEmpty() &&
                            metaDescContent.length() < id142006137_2.id142006137().id247932021().id1434253325()) {
                        id185793919(belowXCharactersFilter).id185793919(urlData);
                        break;
                    }
                }
                for (MetaTag metaDesc : metaDescriptions) {
                    // Unlike the check below, this one does not skip empty content. An empty tag
                    // matches only if its measured width is over the limit.
                    if (pixelWidthCalculator.id185793919().id1986286646(metaDesc.getContent()) > id142006137_2.id142006137().id247932021().id234677204()) {
                        id185793919(overXPixelsFilter).id185793919(urlData);
                        break;
                    }
                }
                for (MetaTag metaDesc : metaDescriptions) {
                    // check if text is under X pixels *without* counting empty values
                    if (!metaDesc.getContent().isEmpty() && pixelWidthCalculator.id185793919().id1986286646(metaDesc.getContent()) < id142006137_2.id142006137().id247932021().id()) {
                        id185793919(belowXPixelsFilter).id185793919(urlData);
                        break;
                    }
                }
                // IS MISSING?
                if (id(metaDescriptions)) {
                    id185793919(missingFilter).id185793919(urlData);
                }
                // HAS MULTIPLE?
                if (metaDescriptions.size() > 1) {
                    id185793919(multipleFilter).id185793919(urlData);
                }
                // OUTSIDE HEAD
                urlData.id883039684().ifPresent(head -> {
                    if (head.id499292051()) {
                        id185793919(outsideHeadFilter).id185793919(urlData);
                    }
                });
                // DUPLICATE?
                duplicateProcessor.id1986286646(urlData, commitUpdateListener);
            }
        }
    }

    @Override
    public void getDevName(AbstractLink urlData) {
        // The eight filters are cleared whether or not the page matched them. The duplicate filter
        // is not called here; it is the collector held by the duplicate processor, which is told
        // separately.
        if (getLocalizedName(urlData)) {
            id185793919(allFilter).id406866189(urlData);
            id185793919(overXCharactersFilter).id406866189(urlData);
            id185793919(belowXCharactersFilter).id406866189(urlData);
            id185793919(overXPixelsFilter).id406866189(urlData);
            id185793919(belowXPixelsFilter).id406866189(urlData);
            id185793919(missingFilter).id406866189(urlData);
            id185793919(multipleFilter).id406866189(urlData);
            id185793919(outsideHeadFilter).id406866189(urlData);
            duplicateProcessor.id1986286646(urlData);

        }
    }

    @Override
    public void id() {
        // Runs the superclass step first, then the same step on the duplicate processor.
        super.id();
        duplicateProcessor.id1986286646();
    }

    /**
     * Returns each tag's content in tag order, with empty strings kept.
     */
    @Override
    public List<String> extract(AbstractLink urlData) {
        List<String> metaDecSet = new LinkedList<>();
        for (MetaTag metaDesc : (List<MetaTag>) urlData.id531321837()) {
            metaDecSet.add(metaDesc.getContent());
        }
        return metaDecSet;
    }

    @Override
    public boolean isValid(AbstractLink urlData) {
        // Uses the same two tests that the add path requires before it runs the per-tag checks.
        if (getLocalizedName(urlData) && id499292051(urlData)) {
            return true;
        }
        return false;
    }

    @Override
    public String getDevName(SeoElementFilterKey filterKey) {
        // Every filter key gets the same translated description.
        return uk.co.mivotor.seospider.i18n.Messages.translate("tab.meta_description.description");
    }

    @Override
    public boolean getLocalizedName(ApiManager configuration) {
        return id945878610()
                .id142006137()
                .id142006137()
                .id572319816();
    }

    @Override
    public SeoElementFilterKey getDefaultKey() {
        return allFilter;
    }

    private DisplayStrategy createFilter(SeoElementFilterKey key, seo.spider.results.DiffType source) {
        // Only the duplicate filter gets sort data, built on MetaDescriptionColumnData(1). Every
        // other key uses SortData.NONE.
        return new id475717657(id142006137_2, key, label,
                key == duplicateFilter ?
                        seo.spider.displaystrategy.SortData.id1986286646(new MetaDescriptionColumnData(1)) : seo.spider.displaystrategy.SortData.NONE);
    }
}
