/*
 * Sorts crawled HTML pages into meta description filter lists and forwards them to a duplicate
 * writer. The constructor registers a filter factory for each key. reload then builds the
 * duplicate writer around the duplicate list, and it must run before onLinkResults,
 * storeIfAccepted or reloadAll, which all use that writer. onLinkResults adds a page to each list
 * whose check it fails, and storeIfAccepted takes the page out of every list again. Length limits
 * and pixel limits are read from the crawler's watermark config on each check.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import seo.spider.serp.AbstractSerpPanel;
import seo.spider.serp.SerpLayouts;
import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.ElementExtractor;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;
import seo.spider.spider.ResponseChecks;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.DataChecks;
import uk.co.mivotor.seospider.data.MetaTag;
import uk.co.mivotor.seospider.data.PageRecord;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.storage.ResultsWriter;
import uk.co.mivotor.seospider.storage.db.DuplicateProcessorType;
import uk.co.mivotor.seospider.tabs.MetaDescriptionFilter;

public final class MetaDescriptionTab extends AbstractSeoElement implements ElementExtractor {
    private static String description;

    static {
        // The localized name is resolved but not stored.
        SeoElementTab.META_DESCRIPTION.getLocalizedName();
    }

    private static SeoElementFilterKey allKey = SeoElementFilterKey.META_DESCRIPTON_ALL;
    private static SeoElementFilterKey missingKey = SeoElementFilterKey.META_DESCRIPTON_MISSING;
    private static SeoElementFilterKey duplicateKey = SeoElementFilterKey.META_DESCRIPTON_DUPLICATE;
    private static SeoElementFilterKey overLengthKey = SeoElementFilterKey.META_DESCRIPTON_OVER_X_CHARACTERS;
    private static SeoElementFilterKey underLengthKey = SeoElementFilterKey.META_DESCRIPTON_BELOW_X_CHARACTERS;
    private static SeoElementFilterKey overPixelsKey = SeoElementFilterKey.META_DESCRIPTON_OVER_X_PIXELS;
    private static SeoElementFilterKey underPixelsKey = SeoElementFilterKey.META_DESCRIPTON_BELOW_X_PIXELS;
    private static SeoElementFilterKey multipleKey = SeoElementFilterKey.META_DESCRIPTON_MULTIPLE;
    private static SeoElementFilterKey outsideHeadKey = SeoElementFilterKey.META_DESCRIPTION_OUTSIDE_HEAD;

    /**
     * Fixed-size list that is passed to the base constructor and also walked to register a filter
     * factory for each key; its order matches the order of the key fields above.
     */
    private static final List<SeoElementFilterKey> allKeys = Arrays.asList(
            allKey,
            missingKey,
            duplicateKey,
            overLengthKey,
            underLengthKey,
            overPixelsKey,
            underPixelsKey,
            multipleKey,
            outsideHeadKey);

    /**
     * Stays null until reload runs. It is built around the duplicate list, which this class never
     * fills directly; onLinkResults and storeIfAccepted only write records to it or remove them.
     */
    private ResultsWriter duplicateChecker;
    /**
     * Default SERP layout, used here only to measure the pixel width of description text through
     * its description field.
     */
    private AbstractSerpPanel hasher;

    public MetaDescriptionTab(CrawlContext context) {
        super(context, SeoElementTab.META_DESCRIPTION, allKeys, Collections.emptySet());
        allKeys.forEach(key -> registerKey(key, MetaDescriptionFilter::new));

        // A new layout is created per tab instance, and pixel checks measure against it.
        this.hasher = SerpLayouts.createDefaultLayout();
    }

    @Override
    public final void reload() {
        super.reload();

        // Created after the base reload, and each reload replaces any writer made before.
        this.duplicateChecker = crawler.getCrawlSession().getStorage()
                                            .createWriter(DuplicateProcessorType.META_DESCRIPTION, getCurrentList(duplicateKey), this);
    }

    @Override
    public final ChartConfig getChartConfig() {
        return ChartConfig.bar();
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    @Override
    public final boolean accepts(AbstractLink record) {
        // Pages count only when they are HTML, DataChecks.statusClass returns 2 and
        // ResponseChecks.isXmlContent holds; other records are skipped by both processRecord and
        // removeRecord.
        return record.isHtmlPage() && DataChecks.statusClass((PageRecord) record) == 2 && ResponseChecks.isXmlContent((PageRecord) record);
    }

    @Override
    public final void onLinkResults(AbstractLink record, ElementResults row) {
        if (!accepts(record)) {
            return;
        }
        // Every accepted page enters the all list, including one the config disallows; the
        // per-filter checks and the duplicate writer apply only to allowed pages.
        getCurrentList(allKey).addToSegments(record);

        if (!isAllowedByConfig(record)) {
            return;
        }
        List<MetaTag> desc = record.getMetaDescriptions();

        // A single tag over the limit is enough, because anyMatch is used: with a maximum of 155,
        // tags of 120 and 160 characters put the page in this list.
        if (desc.stream().anyMatch(d -> d.getContentLength() > crawler.getConfigState().getFilterWatermarkConfig().getDescriptionMaxCharacters())) {
            getCurrentList(overLengthKey).addToSegments(record);
        }

        // Empty tags are excluded, so a blank description counts as missing rather than short:
        // with a minimum of 70, a 50-character tag matches, while an empty one does not.
        if (desc.stream().anyMatch(d -> !d.getContent().isEmpty() && d.getContentLength() < crawler.getConfigState().getFilterWatermarkConfig().getDescriptionMinCharacters())) {
            getCurrentList(underLengthKey).addToSegments(record);
        }

        // The width of each tag's content is measured with the layout's description field and
        // compared to the configured pixel maximum.
        if (desc.stream().anyMatch(d -> hasher.getDescriptionField().measurePixels(d.getContent()) > crawler.getConfigState().getFilterWatermarkConfig().getDescriptionMaxPixels())) {
            getCurrentList(overPixelsKey).addToSegments(record);
        }

        // As with the character check, empty content is skipped, so only non-blank descriptions
        // that are narrower than the pixel minimum match.
        if (desc.stream().anyMatch(d -> !d.getContent().isEmpty() && hasher.getDescriptionField().measurePixels(d.getContent()) < crawler.getConfigState().getFilterWatermarkConfig().getDescriptionMinPixels())) {
            getCurrentList(underPixelsKey).addToSegments(record);
        }

        if (allEmpty(desc)) {
            getCurrentList(missingKey).addToSegments(record);
        }

        // Two or more tags count as multiple even if some are empty, so a page can also be in the
        // missing list.
        if (desc.size() > 1) {
            getCurrentList(multipleKey).addToSegments(record);
        }

        // Only pages that carry HTML validation data can reach the outside-head list.
        record.getHtmlValidation().ifPresent(v -> {
        	      if(v.getMetaDescriptionOutsideHead()) {
                getCurrentList(outsideHeadKey).addToSegments(record);
              }
        });

        // Called last, after all list checks, and only for pages the config allows.
        duplicateChecker.write(record, row);
    }

    @Override
    public final void storeIfAccepted(AbstractLink record) {
        if (!accepts(record)) {
            return;
        }
        // The record is removed from every list without the checks being run again, so removal
        // does not depend on the current thresholds or on config permission.
        getCurrentList(allKey).removeMatching(record);
        getCurrentList(overLengthKey).removeMatching(record);
        getCurrentList(underLengthKey).removeMatching(record);
        getCurrentList(overPixelsKey).removeMatching(record);
        getCurrentList(underPixelsKey).removeMatching(record);
        getCurrentList(missingKey).removeMatching(record);
        getCurrentList(multipleKey).removeMatching(record);
        getCurrentList(outsideHeadKey).removeMatching(record);

        duplicateChecker.remove(record);
    }

    @Override
    public final void reloadAll() {
        super.reloadAll();

        // Flushes the duplicate writer after the base reloadAll. This needs a prior reload, which
        // is where the writer is set.
        this.duplicateChecker.flush();
    }

    @Override
    public final List<String> extract(AbstractLink link) {
        // Keeps tag order and includes empty content strings; a page with no tags yields an empty
        // list.
        List<String> currentDescriptions = new LinkedList<>();

        for (MetaTag md : link.getMetaDescriptions()) {
            currentDescriptions.add(md.getContent());
        }

        return currentDescriptions;
    }

    @Override
    public final boolean isValid(AbstractLink link) {
        // The same two gates that onLinkResults applies before running the filter checks.
        return accepts(link) && isAllowedByConfig(link);
    }

    @Override
    public final String getKeyTitle(SeoElementFilterKey groupKey) {
        return Messages.translate("tab.meta_description.description");
    }

    @Override
    public final boolean acceptsApi(ApiManager apiManager) {
        // API use follows the crawl config's meta description extraction flag.
        return getCrawler().getConfigState().getCrawlConfig().getExtractMetaDescription();
    }

    @Override
    public final SeoElementFilterKey getDefaultKey() {
        return allKey;
    }
}
