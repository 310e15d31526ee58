package uk.co.mivotor.seospider.parity;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.List;
import java.util.Set;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;

import uk.co.mivotor.seospider.filterresults.PlaceholderTemplate;
import uk.co.mivotor.seospider.filterresults.PlaceholderMessage;
import uk.co.mivotor.seospider.checks.Check;
import uk.co.mivotor.seospider.checks.CheckContext;
import uk.co.mivotor.seospider.tabs.PageTitleParityTab;

/**
 * Detects a page title change between a current record and its paired previous record, adding
 * PARITY_PAGE_TITLES to both result sets the caller passes in. It is gated on page title
 * extraction in each side's own crawl configuration, so a pair is compared only when both crawls
 * collected titles.
 */
public final class ParityPageTitlesStrategy implements ParityStrategy {
    @Override
    public SeoElementFilterKey getFilterKey() {
        return SeoElementFilterKey.PARITY_PAGE_TITLES;
    }

    @Override
    public String getTooltip() {
        return translate("crawldiff.parity_strategy.page_title.tooltip");
    }

    @Override
    public PlaceholderMessage getTabConfig() {
        return new PlaceholderMessage(PlaceholderTemplate.EXTRACT, List.of(translate("tab.parity.filter.page_titles")));
    }

    @Override
    public Check createChecker(CheckContext context) {
        return new PageTitleParityTab(context);
    }

    @Override
    public void compare(uk.co.mivotor.seospider.data.AbstractLink current, uk.co.mivotor.seospider.data.AbstractLink previous, Set<SeoElementFilterKey> changedKeys, Set<SeoElementFilterKey> affectedKeys, SpiderConfigPersistableState contentConfig) {
        if (isEnabled(current.getOwner().getConfig()) && isEnabled(previous.getOwner().getConfig())) {
            // Unlike the meta description check this calls String.equals on the current title, so
            // getTitle must return non-null for the current record. The comparison is exact and
            // case-sensitive, so "Home" against "home" counts as a change.
            if (!current.getTitle().equals(previous.getTitle())) {
                affectedKeys.add(getFilterKey());
                changedKeys.add(getFilterKey());
            }
        }
    }

    @Override
    public boolean isEnabled(SpiderConfigPersistableState spiderConfigState) {
        return spiderConfigState.getCrawlConfig().getExtractPageTitles();
    }
}
