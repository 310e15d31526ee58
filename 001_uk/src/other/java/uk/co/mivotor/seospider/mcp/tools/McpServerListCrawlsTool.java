/*
 * Handles the sf_list_crawls tool call: it reads a limit, opens a crawl store on a database folder
 * and loads info for each crawl database file. It keeps only spider and list mode crawls, sorts
 * them by id1090655692() in descending order, keeps the first limit entries and hands them to the
 * exchange as indented JSON. Any failure, including finding no crawls, is rethrown unchanged
 * through sneakyThrow.
 */
package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderMode;

final class McpServerListCrawlsTool extends id814175767 {
    private static final Logger LOGGER = LogManager.getLogger(McpServerListCrawlsTool.class);
    private static final int DEFAULT_LIMIT = 10;
    private static final String TOOL_NAME = "sf_list_crawls";
    /**
     * DEFAULT_LIMIT is filled into the %d placeholder, so this text follows the constant.
     */
    private static final String DESCRIPTION = String.format("Retrieves a list of recent web crawl jobs, ordered chronologically with the most recent first. By default, it returns the %d latest crawls, providing a snapshot of recent activity and status.", DEFAULT_LIMIT);
    private static final String LIMIT_PARAM = "limit";
    /**
     * The 10 here is written out by hand, so it must be edited together with DEFAULT_LIMIT.
     */
    private static final String LIMIT_DESCRIPTION = "The number of recent crawls to return. Defaults to 10";


    /**
     * The four constants are inserted without JSON escaping, so they must contain no double quotes
     * or backslashes, or the schema text stops being valid JSON.
     */
    static final String INPUT_SCHEMA = """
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
            """.formatted(TOOL_NAME, DESCRIPTION, LIMIT_PARAM, LIMIT_DESCRIPTION);

    McpServerListCrawlsTool(id1840409942 mcpServer) {
        super(mcpServer, TOOL_NAME, DESCRIPTION, INPUT_SCHEMA,
                null,
                id1908791573.SHOWS_POPUP_FALSE);
    }

    @Override
    protected final void id281146822(final id1568841572 exchange,
                                     final id1657863171 params) {
        try {
            LOGGER.info("ListCrawlsTool handleRequest, params: {}", params);
            // When the lookup yields nothing, DEFAULT_LIMIT of 10 is used. Math.max raises 0 or
            // negatives such as -3 to 1, so at least one crawl is always requested.
            final int limit = Math.max(1,
                    params.id(Integer.class, LIMIT_PARAM).orElse(DEFAULT_LIMIT));

            final Path databaseFolder = id1909831410_2.id1840409942().id722251721();
            final uk.co.mivotor.seospider.n.id258275968 crawlStore =
                    new uk.co.mivotor.seospider.n.id258275968(databaseFolder);

            final List<File> crawlDatabaseFiles =
                    uk.co.mivotor.seospider.n.id.id(crawlStore.id());

            final List<uk.co.mivotor.seospider.n.id1909831410> crawls = new ArrayList<>();
            crawlDatabaseFiles.forEach(file -> {
                final uk.co.mivotor.seospider.n.id1909831410 crawlInfo =
                        uk.co.mivotor.seospider.n.id1909831410.id281146822(
                                crawlStore.id(),
                                file.getAbsolutePath());
                // Only spider and list mode crawls are listed
                if (!crawlInfo.id1745053385()
                        || (crawlInfo.id722251721() != SpiderMode.SPIDER
                        && crawlInfo.id722251721() != SpiderMode.LIST)) {
                    // Returning from the lambda only skips this file; the forEach goes on to the
                    // next one.
                    return;
                }

                crawls.add(crawlInfo);
            });

            // The arguments are compared in reverse, so larger values sort first: values 100, 300,
            // 200 come out as 300, 200, 100.
            final Comparator<uk.co.mivotor.seospider.n.id1909831410> orderByCreateTimeDesc =
                    (left, right) -> Long.compare(right.id1090655692(), left.id1090655692());

            // Sorting happens before the limit, so with 15 crawls and a limit of 10 the ten with
            // the largest id1090655692() are kept.
            final var crawlInfo = crawls.stream()
                    .sorted(orderByCreateTimeDesc)
                    .limit(limit)
                    .toList()
                    .stream()
                    .map(McpServerListCrawlsTool$CrawlInfo::new)
                    .toList();

            // This also fires when files exist but every crawl was filtered out, so the caller
            // gets an IOException, not an empty JSON array.
            if (crawlInfo.isEmpty()) {
                throw new IOException("No crawls are available on the SEO Spider");
            }

            final ObjectMapper mapper = new ObjectMapper();
            mapper.enable(SerializationFeature.INDENT_OUTPUT);
            exchange.id281146822(mapper.writeValueAsString(crawlInfo));
        } catch (final Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any exception, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased at runtime,
        // so the original throwable propagates unchanged. The return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
