/*
 * Answers sf_list_crawls by listing the stored crawls of the SEO Spider, newest first. execute
 * reads the optional limit and getRecentCrawls does the rest. It finds the project folder from the
 * CRAWL session and loads a ProjectKey from each instance directory. It keeps those that have a
 * URL and were run in spider or list mode, sorts them by modification time, cuts the list to the
 * limit and wraps each one in a CrawlSummary. The list is sent back as indented JSON; an empty
 * list becomes an McpToolException instead of an empty array.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.project.ProjectKey;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.seospider.project.ProjectPathStore;

/**
 * List the most recent crawls
 */
final class ListCrawlsTool extends BaseSpiderTool {

    private static final Logger logger = LogManager.getLogger(ListCrawlsTool.class);

    private static final String name = "sf_list_crawls";
    private static final int DEFAULT_LIMIT = 10;
    /**
     * The default is put into the text with String.format, so the description and DEFAULT_LIMIT
     * stay in step.
     */
    private static final String description = String.format(
            "Retrieves a list of recent web crawl jobs, ordered chronologically with the most recent first. " +
                    "By default, it returns the %d latest crawls, providing a snapshot of recent activity and status.",
            DEFAULT_LIMIT
    );

    private static final String limitParam = "limit";
    private static final String limitDescription = "The number of recent crawls to return. Defaults to 10";

    /**
     * The values are inserted into the template with no JSON escaping, so the description must not
     * contain double quotes or backslashes, or the schema stops being valid JSON.
     */
    static final String schema = """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "integer",
                        "description": "%s"
                    }
                 }
            }
            """.formatted(
            name,
            description,
            limitParam,
            limitDescription
    );

    ListCrawlsTool(final ToolContext toolContext) {
        super(toolContext, name, description, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected void execute(final ResultSink tool, final McpArguments params) throws JsonProcessingException {

        logger.info("ListCrawlsTool handleRequest, params: {}", params);

        // A missing limit falls back to DEFAULT_LIMIT, and any value below 1, such as 0 or -5, is
        // raised to 1, so at least one crawl is always asked for.
        final var limit = Math.max(1, params.findArgument(Integer.class, limitParam).orElse(DEFAULT_LIMIT));

        final var recentCrawls = getRecentCrawls(limit);

        // build response
        final var objectMapper = new ObjectMapper();
        // A local mapper with INDENT_OUTPUT gives pretty-printed output without changing the
        // settings of the shared JSON_MAPPER.
        objectMapper.enable(SerializationFeature.INDENT_OUTPUT);

        final var str = objectMapper.writeValueAsString(recentCrawls);
        tool.reply(str);
    }

    private List<CrawlSummary> getRecentCrawls(final int limit) {
        // The project path of the CRAWL session is where stored crawls live, and it is the root
        // for the instance directories listed below.
        final var path = spider.getSession(seo.spider.results.DiffType.CRAWL).getProjectPath();

        final var pathStore = new ProjectPathStore(path);
        final List<File> instanceDirs = ProjectLocks.listInstanceDirs(pathStore.getFolder());

        final var allCrawls = new ArrayList<ProjectKey>();

        // load each stored crawl from its directory
        instanceDirs.forEach(instanceDir -> {
            // Each key is loaded from the store folder plus the absolute path of its directory.
            final ProjectKey pi = ProjectKey.load(pathStore.getFolder(), instanceDir.getAbsolutePath());
            // only keep spider and list mode crawls
            if (pi.hasUrl()) {
                // Both conditions must hold: a key with no URL is dropped whatever its mode, and a
                // key in any mode other than SPIDER or LIST is dropped even if it has a URL.
                if (pi.getSpiderMode() == SpiderMode.SPIDER || pi.getSpiderMode() == SpiderMode.LIST) {
                    allCrawls.add(pi);
                }
            }
        });

        // Ordering is by modification time, newest first, and then cut to the limit, e.g. limit 3
        // keeps the three most recent crawls.
        final var sortedCrawls = allCrawls.stream()
                .sorted(Comparator.comparing(ProjectKey::getModifiedTime).reversed())
                .limit(limit)
                .toList();

        // Summaries are built only for the crawls left after the cut to the limit.
        final var crawlSummaries = sortedCrawls.stream().map(CrawlSummary::new).toList();
        // An empty result, such as a folder holding only crawls in other modes, is reported as an
        // error rather than as [].
        if (crawlSummaries.isEmpty()) {
            throw new McpToolException("No crawls are available on the SEO Spider");
        }
        return crawlSummaries;
    }
}
