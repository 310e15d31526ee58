package uk.co.mivotor.seospider.mcp.tools;

import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.seoelements.SeoElementFilters;
import seo.spider.seoelements.SeoElementTab;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.seospider.mcp.export.ExportSupport;

/**
 * Resolves, from the name a caller gives, the SEO element and filter it names. A name is matched exactly first and,
 * failing that, through {@link StringMatcher}.
 */
final class SeoElementResolver {

   /**
    * @param name the SEO element as named by the user
    * @return the element it names
    * @throws McpToolException when the name names no element
    */
   final static SeoElementTab resolveElement(final String name) {
      // Only visible tabs can be resolved. A hidden tab's name fails here even when it is spelt
      // exactly.
      return findByName(SeoElementTab.getVisibleTabs(), SeoElementTab::getLocalizedName, name)
            .orElseThrow(() -> new McpToolException(name + " is not a valid SEO Element name. The valid names are " + validElementNames()));
   }

   /**
    * @param tab   the SEO element whose filters are being asked for
    * @param state the configuration to name its filters against
    * @return the names of the filters of the given element
    */
   final static List<String> listFilterNames(final SeoElementTab tab, final SpiderConfigPersistableState state) {
      // Names come from the given state, so the same tab can list different filter names under
      // different configurations.
      return tab.getFilterKeys(state).stream().map(filter -> SeoElementFilters.describeFilter(filter, state)).toList();
   }

   /**
    * @return the names of all valid SEO Elements, formatted as a JSON array
    */
   final static String validElementNames() {
      // The element list in the error message uses the same visible tabs and localized names that
      // resolveElement matches against, so any name offered can be sent back as it is.
      return ExportSupport.toJsonArray(SeoElementTab.getVisibleTabs().stream().map(SeoElementTab::getLocalizedName).toList());
   }

   /**
    * Resolves a SEO element and the filter within it that is named.
    * @param elementName the SEO element as named by the user
    * @param filterName  the filter of that element as named by the user
    * @param state       the configuration to name the element's filters against
    * @return the filter it names
    * @throws McpToolException when the element is not valid, or when it has no filter of that name
    */
   final static SeoElementFilterKey resolveFilter(final String elementName, final String filterName, final SpiderConfigPersistableState state) {
      // An invalid element name throws here, before any filter is looked at.
      final SeoElementTab tab = resolveElement(elementName);
      // Filters are matched against every key the tab can have, not only those the state
      // configures. This lets a filter name resolve even when the crawl never filled it;
      // requireLoadedList covers that case.
      return findByName(SeoElementTab.getKeysForTab(tab), filter -> SeoElementFilters.describeFilter(filter, state), filterName)
            .orElseThrow(() -> new McpToolException(filterName + " is not a filter of " + tab.getLocalizedName()
                  + ". Case, and whether words are joined by a space, an underscore or a hyphen, are already ignored, so sending the same name spelt differently will not help. The filters configured on " + tab.getLocalizedName()
                  + " are " + ExportSupport.toJsonArray(listFilterNames(tab, state))));
   }

   /**
    * Refuses the request when the loaded crawl holds no list for the named filter.
    * @param tabName    the SEO element the filter belongs to, as the user named it
    * @param filterName the filter whose list is meant, as the user named it
    * @param list       the list for that filter, or null when there is none
    * @throws McpToolException when there is no list for that filter
    */
   final static void requireLoadedList(final String tabName, final String filterName, final UrlListView list) {
      // A null list means the filter name is valid but this crawl holds nothing for it. This is
      // kept apart from an invalid name so the message can say to crawl again rather than to spell
      // the name differently.
      if (list == null) {
         throw new McpToolException("The loaded crawl holds no list for filter '" + filterName + "' of " + tabName
               + ", so there is nothing to return. The name is one that element can have, but this crawl never filled it: either nothing is configured behind it - an AI prompt filter needs a prompt configured at that position, a custom extraction filter needs an extractor - or it was configured after the crawl that is loaded had already run. Check it with sf_get_config_spider and crawl again. The element's 'All' filter is filled meanwhile, and carries every filter's data in one table.");
      }
   }

   /**
    * The item whose name equals the given one exactly or, failing that, the first one {@link StringMatcher} matches.
    * @param items the items to draw from
    * @param name  gives an item's name
    * @param given the name as the user wrote it
    */
   private static <T> Optional<T> findByName(final List<T> items, final Function<T, String> name, final String given) {
      // An exact match wins even when an earlier item would match loosely. For example, with items
      // "A b" and "a_b" and the input "a_b", the second item is returned. Only when there is no
      // exact match does the first loose match by list order win.
      return items.stream().filter(item -> name.apply(item).equals(given)).findFirst()
            .or(() -> items.stream().filter(item -> StringMatcher.equalsIgnoreCase(given, name.apply(item))).findFirst());
   }

}
