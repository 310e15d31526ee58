/*
 * Answers sf_list_issue_filter_keys by going through every issue key from IssueDefinitions. A key
 * is kept when the optional filter text appears in one of its texts, and each kept key is
 * described by its name, its filter description under the current configuration, its tab name, and
 * its default type and priority. The type and priority are read from an Issue that is created for
 * the key. The entries are sorted by filter key and sent back as pretty-printed JSON. The tool
 * opts out of the base class state check.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;
import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.seoelements.SeoElementFilters;
import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.issues.IssueDefinitions;

/**
 * Lists the issues the Spider can report for the configuration currently loaded, with the
 * filter key used to override each one
 */
final class ListIssueFilterKeysTool extends BaseSpiderTool {
    private static final String name = "sf_list_issue_filter_keys";

    private static final String description =
            "Lists every issue the Spider can report, for the configuration currently loaded. Each entry "
                    + "gives the 'filterKey' to use as a key in issueOverridesConfig.overrides, the 'name' and "
                    + "'tab' the UI shows it under, and the 'defaultType' and 'defaultPriority' it is classified "
                    + "as when nothing overrides it. Call this before writing issueOverridesConfig: filter keys "
                    + "are internal identifiers rather than UI filter names, and only the ones listed here can "
                    + "be overridden.";

    private static final String filterParam = "filter";
    private static final String filterDescription =
            "Optional case-insensitive substring. Only issues whose filterKey, name or tab contains it "
                    + "are returned, in English as well as the app's language. Underscores, hyphens and spaces are "
                    + "interchangeable, so 'meta description', 'META_DESCRIPTION' and 'meta-description' "
                    + "all match the same issues. If omitted, every issue is returned.";

    /**
     * Both descriptions pass through escapeJson before they are placed inside the quoted template,
     * so any quote or backslash in them still gives valid JSON.
     */
    static final String schema = """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "string",
                        "description": "%s"
                    }
                }
            }
            """.formatted(
            name,
            StringEscapeUtils.escapeJson(description),
            filterParam,
            StringEscapeUtils.escapeJson(filterDescription)
    );

    ListIssueFilterKeysTool(final ToolContext toolContext) {
        super(toolContext, name, description, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    /**
     * Returning true lets this tool run without the base class state check; execute only reads the
     * configuration and the issue definitions.
     */
    @Override
    protected boolean skipsStateCheck() {
        return true;
    }

    @Override
    protected void execute(final ResultSink tool, final McpArguments args) throws JsonProcessingException {
        // An empty Optional means no filter was given.
        final Optional<String> filter = args.findArgument(String.class, filterParam);

        // The persistable state is read once and used to describe every key, so all entries
        // reflect the same configuration.
        final SpiderConfigPersistableState state = spider.getSpiderConfig().getPersistableState();

        // With a filter, StringMatcher keeps a key when the filter matches any of these: the key
        // name, its described filter, the localized key and tab names, or the tab key. Without a
        // filter, orElse(TRUE) keeps every key. The sort below uses String.compareTo on filterKey,
        // so it orders by character code and is case-sensitive.
        final List<FilterDescriptor> filters = IssueDefinitions.getAllKeys().stream()
                .filter(key -> filter.map(name -> StringMatcher.containsAnyIgnoreCase(name, key.name(),
                                SeoElementFilters.describeFilter(key, state),
                                key.getLocalizedName(),
                                key.getTab().getLocalizedName(),
                                key.getTab().getKey()))
                        .orElse(Boolean.TRUE))
                .map(key -> {
                    // Only the type and priority of this issue are read, to report the defaults;
                    // the issue is not kept.
                    final Issue issue = IssueDefinitions.createIssue(1, key, null);
                    return new FilterDescriptor(
                            key.name(),
                            SeoElementFilters.describeFilter(key, state),
                            key.getTab().getLocalizedName(),
                            issue.getType().name(),
                            issue.getPriority().name()
                    );
                })
                .sorted((a, b) -> a.filterKey().compareTo(b.filterKey()))
                .toList();

        // Pretty printing comes from a separate writer, so the settings of the shared JSON_MAPPER
        // are left unchanged.
        tool.reply(JSON_MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(filters));
    }

}
