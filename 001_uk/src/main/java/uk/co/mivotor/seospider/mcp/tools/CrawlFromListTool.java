/*
 * Starts a List mode crawl from URLs read either from a file or from an inline string. execute
 * checks that the spider is idle and in List mode, optionally loads a spider config and an auth
 * config, then reads the URLs, resets the session and starts the crawl through the server context.
 * The reply gives the URL count, the crawl id and server info. Both readers report through a
 * LatchReadListener on a one-shot latch, and the tool blocks for up to timeoutSeconds before it
 * collects the items.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import seo.spider.io.UrlListItem;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.FileTypeDetector;
import uk.co.mivotor.seospider.urllist2.UrlListFileReaderConfig;
import uk.co.mivotor.seospider.urllist2.UrlListReader;
import uk.co.mivotor.seospider.urllist2.UrlListStringReader;

final class CrawlFromListTool extends BaseSpiderTool {

    /**
     * When both list_mode_file and list_mode_urls are supplied, the file is used and the inline
     * URLs are ignored.
     */
    private final static String toolName4 = "sf_crawl_from_list", toolDescription4 = "Starts a List mode crawl with URLs from a file or inline.",
        listModeFileKey = "list_mode_file",
        listModeFileDescription = "Path to a file containing URLs (one per line)",
        listModeUrlsKey = "list_mode_urls",
        listModeUrlsDescription = "Inline URLs to crawl (one per line)";
    /**
     * Each reader waits at most this many seconds on its latch; a read that has not signalled
     * within 30 seconds fails with a timeout error instead of blocking the call.
     */
    private final static int timeoutSeconds = 30;
    /**
     * All six properties are optional in the schema; execute itself insists on at least one of the
     * two URL sources.
     */
    final static String schema = """
        {
            "name": "%s",
            "description": "%s",
            "type": "object",
            "properties": {
                "%s": {
                    "type": "string",
                    "description": "%s"
                },
                "%s": {
                    "type": "string",
                    "description": "%s"
                },
                "%s": {
                    "type": "string",
                    "description": "%s"
                },
                "%s": {
                    "type": "string",
                    "description": "%s"
                },
                "%s": {
                    "type": "string",
                    "description": "%s"
                },
                "%s": {
                    "type": "string",
                    "description": "%s"
                }
             },
             "required": []
         }
        """.formatted(toolName4, toolDescription4,
        listModeFileKey, listModeFileDescription, listModeUrlsKey, listModeUrlsDescription,
        "config_path", "Optional path to configuration file", "auth_config_path", "Optional path to an authentication config",
        "project_name", "Optional project name for the crawl", "crawl_name", "Optional crawl name for the crawl");

    CrawlFromListTool(ToolContext context) {
        super(context, toolName4, toolDescription4, schema, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected final void execute(ResultSink sink, McpArguments args) throws IOException {
        // Both checks run before any argument is read, so a busy or wrong-mode spider fails before
        // any config file is loaded.
        requireNotBusy();
        requireMode(SpiderMode.LIST);
        var maybeFile = args.findArgument(String.class, listModeFileKey);
        var maybeUrls = args.findArgument(String.class, listModeUrlsKey);

        if (maybeFile.isEmpty() && maybeUrls.isEmpty()) {
            throw new McpToolException("You must supply either a " + listModeFileKey + " or " + listModeUrlsKey + " argument");
        }

        var maybeConfigPath = args.findArgument(String.class, "config_path");

        // The configs load before the URLs are read, and the readers fetch the spider config only
        // after this point.
        if (maybeConfigPath.isPresent()) {
            CrawlSupport.loadConfiguration(maybeConfigPath.get(), spider);
        }

        var maybeAuthConfigFile = args.findArgument(String.class, "auth_config_path");

        if (maybeAuthConfigFile.isPresent()) {
            CrawlSupport.loadAuthConfig(maybeAuthConfigFile.get(), spider);
        }

        List<UrlListItem> listItems = maybeFile.isPresent()
            ? readUrlsFromFile(maybeFile.get())
            : readInlineUrls(maybeUrls.get());

        if (listItems.isEmpty()) {
            throw new McpToolException("No valid URLs found in the provided source");
        }

        // The session is reset only once a non-empty URL list is in hand, so a failed or empty
        // read leaves the previous session untouched.
        spider.resetSession();
        String projectName = CrawlSupport.resolveProjectName(args);
        String crawlName = CrawlSupport.resolveCrawlName(args, "Untitled");
        // Server info is gathered before the crawl starts and is appended after the crawl
        // description in the reply.
        String serverInfo = getServerInfo();
        String crawlId = runAndGetCrawlId(() -> serverContext.startList(listItems, projectName, crawlName));

        sink.reply(CrawlSupport.describeCrawl("The list mode crawl has successfully started with " + listItems.size() + " URLs", crawlId) + serverInfo);
    }

    /// Reads URLs from a file, handles loading and then returns a list of extracted {@code UrlListItem} objects.
    private List<UrlListItem> readUrlsFromFile(String filePath) throws IOException {
        var path = Path.of(filePath);
        // toRealPath follows symbolic links and throws an IOException if the file does not exist.
        var realPath = path.toRealPath();
        File file = realPath.toFile();

        if (!file.exists()) {
            throw new McpToolException("File " + filePath + " does not exist");
        }

        var config = spider.getSpiderConfig();
        // The file type is detected from the file itself and passed, together with the spider
        // config, to the reader.
        var request = new UrlListFileReaderConfig(FileTypeDetector.getFileType(file), config);
        var latch = new CountDownLatch(1);
        // The listener given here is the only thing that can release the latch awaited below.
        var reader = new UrlListReader(new LatchReadListener(latch), config, spider.getSettings().getTempDir());

        // The latch wait that follows is what makes this read synchronous for the tool.
        reader.readFile(file, request);

        try {
            // await returns false when timeoutSeconds pass without a count down, and that becomes
            // a tool error.
            if (!latch.await(timeoutSeconds, TimeUnit.SECONDS)) {
                throw new McpToolException("Timed out waiting to read URLs from file");
            }
        } catch (InterruptedException e) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here for callers further up the stack.
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while reading URL list file: " + filePath, e);
        }

        // The items are read only after the latch has opened, that is, after the listener has
        // signalled.
        List<UrlListItem> urls = reader.getItems();

        if (urls.isEmpty()) {
            throw new McpToolException("No URLs found in file: " + filePath);
        }

        return urls;
    }

    /// Reads URLs from a provided string, handles loading and then returns a list of extracted {@code UrlListItem} objects.
    private List<UrlListItem> readInlineUrls(String urlsString) throws IOException {
        // Null or whitespace-only input is rejected before any reader is created.
        if (urlsString == null || urlsString.isBlank()) {
            throw new McpToolException("URLs string cannot be blank");
        }

        var config = spider.getSpiderConfig();
        var latch = new CountDownLatch(1);
        // The same latch pattern as the file reader applies, but no file type or temp directory is
        // needed.
        var reader = new UrlListStringReader(new LatchReadListener(latch), config);

        reader.readFromString(urlsString);

        try {
            if (!latch.await(timeoutSeconds, TimeUnit.SECONDS)) {
                throw new McpToolException("Timed out waiting to read URLs");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Interrupted while reading inline URLs", e);
        }

        List<UrlListItem> urls = reader.getUrls();

        if (urls.isEmpty()) {
            throw new McpToolException("No valid URLs found in the provided string");
        }

        return urls;
    }
}
