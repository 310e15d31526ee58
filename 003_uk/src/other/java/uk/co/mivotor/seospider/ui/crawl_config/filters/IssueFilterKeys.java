/*
 * Builds, once at class load, the set of filter keys whose overview style marks them as issues. It
 * drops post-crawl-analysis keys and keys on the listed tabs, and returns that same set instance
 * on every call.
 */
package uk.co.mivotor.seospider.ui.crawl_config.filters;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import seo.spider.seoelements.OverviewCellStyle;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementTab;

import uk.co.mivotor.seospider.storage.db.FilterKeyType;

public final class IssueFilterKeys
{
    private static final Set<SeoElementFilterKey> filterKeys;

    static
    {
        Set<SeoElementTab> excluded = Set.of(SeoElementTab.UNDEF, SeoElementTab.ACCESSIBILITY, SeoElementTab.ANALYTICS,
                SeoElementTab.SEARCH_CONSOLE, SeoElementTab.HREFLANG, SeoElementTab.MOBILE, SeoElementTab.PAGE_SPEED);
        filterKeys = Arrays.asList(SeoElementFilterKey.values()).stream()
                .filter(key ->  key.getOverviewCellStyle() == OverviewCellStyle.ISSUE)
                .filter(key ->  key.getFilterKeyType() != FilterKeyType.POST_CRAWL_ANALYSIS)
                .filter(key ->  !excluded.contains(key.getTab()))
                .collect(Collectors.toSet());

        // Once the enum holds more than 1173 constants, class initialization fails with this
        // error, so every use of getFilterKeys fails as well.
        if(SeoElementFilterKey.values().length > 1173)
        {
            throw new AssertionError("When adding new SeoElementFilterKeys and it's an FilterKeyStatType.ISSUE" +
                    " you need to consider the logic in getFilterKeys method");
        }
    }

    public static Set<SeoElementFilterKey> getFilterKeys()
    {
        return filterKeys;
    }
}
