/*
 * Lists the data field ids available for one SEO element tab and filter of the current crawl.
 * execute resolves the element and filter names against the spider config's persistable state,
 * fetches that filter's URL list, and requires it to be loaded. It then replies with the ids of
 * the store's enabled rules, one per line, followed by urlContent.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import seo.spider.seoelements.CrawlDiffType;
import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.urllist.UrlListView;
import uk.co.mivotor.utils.fields.Field2;

final class ListFieldsTool extends BaseSpiderTool {

    private final static String toolName2 = "sf_list_fields_for_seo_element_filter",
            toolDescription2 = "List the available data fields for the supplied seo element name and filter type. The filter " +
                "must be one this crawl actually filled, which for AI, Custom Extraction, Custom Search and Custom JavaScript " +
                "means one configured before the crawl ran; call sf_list_filters_for_seo_element for the names and " +
                "sf_get_config_spider for what is configured.";
    /**
     * The element argument is limited to an enum built from SeoElementResolver's valid names; both
     * arguments are required.
     */
    final static String schema = """
        {
            "name": "%s",
            "description": "%s",
            "type": "object",
            "properties": {
                "%s": {
                    "type": "string",
                    "description": "%s",
                    "enum": %s
                },
                "%s": {
                    "type": "string",
                    "description": "%s"
                }
             },
            "required": ["%s", "%s"]
        }
        """.formatted(toolName2, toolDescription2,
            "seo_element_name",
            "SEO Element name, as a tab is named in the app. Case, and whether words are joined by a space, an underscore or a hyphen, are ignored.",
            SeoElementResolver.validElementNames(),
            "filter_name",
            "Filter name, one of those sf_list_filters_for_seo_element returns for the element. The whole name is needed rather than part of one, but case, and whether words are joined by a space, an underscore or a hyphen, are ignored.",
            "seo_element_name", "filter_name");

    ListFieldsTool(ToolContext context) {
        super(context, toolName2, toolDescription2, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected final void execute(ResultSink sink, McpArguments args) {
        String seoElement = args.requireArgument(String.class, "seo_element_name"),
                filter = args.requireArgument(String.class, "filter_name");
        // The filter is resolved against the persistable state of the spider config, not against
        // the crawl results.
        SeoElementFilterKey key = SeoElementResolver.resolveFilter(seoElement, filter, spider.getSpiderConfig().getPersistableState());
        // CrawlDiffType.CURRENT asks for the current crawl's results for the resolved filter.
        UrlListView view = spider.getFilterResult(1, CrawlDiffType.CURRENT, key);
        // The call fails here, before the store is touched, when the list is not loaded.
        SeoElementResolver.requireLoadedList(seoElement, filter, view);

        List<? extends Field2> storeFields = view.getStore().enabledRules();
        // The ids are collected into a mutable ArrayList because urlContent is appended next;
        // Stream.toList would return an unmodifiable list.
        List<String> fieldNames = storeFields.stream().map(Field2::getId).collect(Collectors.toCollection(ArrayList::new));

        // urlContent is not a store rule but is always listed last; for example, two enabled rules
        // give a three-line reply ending in urlContent.
        fieldNames.add("urlContent");
        sink.replyLines(fieldNames);
    }
}
