/*
 * Groups page speed findings under one tab, with the concrete keys supplied by its two permitted
 * subclasses. The constructor registers every passed filter key against the check factory. Adding
 * and removing a link both go through one helper. For accepted links only, that helper touches the
 * default list and then the single list picked by an ordered chain of rules, so additions and
 * removals stay symmetric. The pie chart colours eleven subclass-provided keys by their localized
 * names.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import seo.spider.results.CrawlContext;
import seo.spider.results.ElementResults;
import seo.spider.seoelements.ChartConfig;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.checks.CheckFactory;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.chart.ChartPalette;

public abstract sealed class AbstractPageSpeedFilter extends AbstractSeoElement permits InternalTabFilter, ExternalTab {
    protected AbstractPageSpeedFilter(CrawlContext context, CheckFactory registry,
                                      SeoElementTab owner, List<SeoElementFilterKey> filters,
                                      Collection<? extends ApiProvider> apis) {
        super(context, owner, filters, apis);
        // Runs after the base constructor, so the element is set up before any key is registered;
        // each key in filters gets its own registration.
        filters.forEach(filter -> registerKey(filter, registry));
    }

    @Override
    public final void onLinkResults(AbstractLink link, ElementResults results) {
        // A link that accepts rejects is ignored; otherwise it lands in the default list and in
        // the one list its first matching rule picks.
        collectKeys(link, filter -> filter.addToSegments(link));
    }

    @Override
    public final void storeIfAccepted(AbstractLink link) {
        // Mirrors onLinkResults with removal, so a link leaves exactly the views it was added to,
        // provided the first matching rule is still the same one.
        collectKeys(link, filter -> filter.removeMatching(link));
    }

    @Override
    public final ChartConfig getChartConfig() {
        // Keyed by localized name, so if two keys translate to the same text, the later put
        // replaces the earlier slice colour.
        Map res = new HashMap<>();
        res.put(getAvoidEnormousPayloadsKey().getLocalizedName(), ChartPalette.ENORMOUS_PAYLOADS);
        res.put(getUnminifiedCssKey().getLocalizedName(), ChartPalette.UNMINIFIED_CSS);
        res.put(getUnusedCssKey().getLocalizedName(), ChartPalette.UNUSED_CSS);
        res.put(getUnusedJavascriptKey().getLocalizedName(), ChartPalette.UNUSED_JAVASCRIPT);
        res.put(getBootupTimeKey().getLocalizedName(), ChartPalette.BOOTUP_TIME);
        res.put(getLegacyJavascriptKey().getLocalizedName(), ChartPalette.LEGACY_JAVASCRIPT);
        res.put(getFontDisplayKey().getLocalizedName(), ChartPalette.FONT_DISPLAY);
        res.put(getImageDeliveryKey().getLocalizedName(), ChartPalette.IMAGE_DELIVERY);
        res.put(getDomSizeKey().getLocalizedName(), ChartPalette.DOM_SIZE);
        res.put(getLayoutShiftKey().getLocalizedName(), ChartPalette.LAYOUT_SHIFT);
        res.put(getMainThreadKey().getLocalizedName(), ChartPalette.MAIN_THREAD);
        return ChartConfig.pie(res);
    }

    @Override
    public final ChartConfig getDiffChartConfig() {
        return ChartConfig.diffBar();
    }

    public abstract SeoElementFilterKey getAvoidEnormousPayloadsKey();

    public abstract SeoElementFilterKey getUnminifiedCssKey();

    public abstract SeoElementFilterKey getUnusedCssKey();

    public abstract SeoElementFilterKey getUnusedJavascriptKey();

    public abstract SeoElementFilterKey getBootupTimeKey();

    public abstract SeoElementFilterKey getLegacyJavascriptKey();

    public abstract SeoElementFilterKey getFontDisplayKey();

    public abstract SeoElementFilterKey getImageDeliveryKey();

    public abstract SeoElementFilterKey getDomSizeKey();

    public abstract SeoElementFilterKey getLayoutShiftKey();

    public abstract SeoElementFilterKey getMainThreadKey();

    /**
     * The collector receives the default key's list first, then the rule-picked list; both calls
     * are skipped when accepts returns false.
     */
    private void collectKeys(AbstractLink link, Consumer<UrlListView> collector) {
        if (accepts(link)) {
            collector.accept(getCurrentList(getDefaultKey()));
            var key = keyItemFor(link);
            collector.accept(key);
        }
    }

    // The first rule that matches the link decides its filter key
    private UrlListView keyItemFor(AbstractLink link) {
        // A fresh list of rule objects is built on each call and checked in the order written, so
        // moving a rule changes which key wins. If none matches, orElseThrow raises
        // NoSuchElementException before getCurrentList is reached.
        return getCurrentList(List.of(new DataFilterAdapter(this), new KeyFilter(this),
                        new PrimaryFilterRule(this), new KeyedFilterAdapter(this), new SecondaryFilterRule(this),
                        new SocialRuleAdapter(this), new SpiderPredicateFilter(this), new CheckedFilter(this),
                        new SeoElementMatcher(this), new FlagFilter(this), new AlwaysIncludeFilter(this)).stream()
                .filter(rule -> rule.matches(link))
                .findFirst().map(FilterRule::getKey)
                .orElseThrow());
    }
}
