/*
 * Starts a crawl from a tool call. It first checks that the start URL parses, then refuses if the
 * spider is busy or not in SPIDER mode. After that it loads any supplied config files, resets the
 * session, starts the crawl, and replies with a description built from the new crawl's id followed
 * by the server info. The reply is sent once the crawl has started, not when it finishes.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.net.URISyntaxException;

import seo.spider.config.SpiderConfig;
import seo.spider.ui.SpiderMode;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.url.CrawlUrlFixer;

/**
 * MCP tool that starts a crawl.
 */
final class CrawlTool extends BaseSpiderTool {

   private static String toolName = "sf_crawl";

   private static final String description = "Starts a crawl with optional config. This tool returns as soon as the crawl has started, not when it has finished, so its result says nothing about what was found. Call sf_crawl_progress and wait for 'crawlRunning' to be false before reading any results, or they will be incomplete.";
   private static final String urlParameter = "crawl_url";
   private static final String urlDescription = "Start URL to crawl from";

   /**
    * Declares five string properties, of which only crawl_url is required. The names config_path
    * and auth_config_path are repeated as literals in execute, so renaming one here means renaming
    * it there too.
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
              "required": ["%s"]
         }
         """.formatted(toolName,
                       description,
                       urlParameter, urlDescription,
                       "config_path", "Optional path to configuration file",
                       "auth_config_path", "Optional path to an authentication config",
                       "project_name", "Optional project name for the crawl",
                       "crawl_name", "Optional crawl name for the crawl",
                       urlParameter);

   CrawlTool(final ToolContext context) {
      super(context, toolName, description, schema, null, PopupMode.SHOWS_POPUP_FALSE);
   }

   @Override
   protected void execute(final ResultSink context, final McpArguments arguments) {
      // The URL check runs before the busy and mode checks, so an unparsable URL is reported even
      // while a crawl is running or another mode is active.
      final String url = arguments.requireArgument(String.class, urlParameter);

      final SpiderConfig config = this.spider.getSpiderConfig();

      // Rejects a start URL that cannot be parsed
      try {
         CrawlUrlFixer.fixUrl(url, config.getCrawlConfig(), config.getCrawlConfig().getMaxUrlLength());
      } catch (final URISyntaxException e) {
         throw new McpToolException(Messages.translate("dialog.invalidurl.title") + ", " + Messages.translate("mode.spider.invalidurlerror.message"));
      }

      // The busy and mode checks both run before any config file is loaded, so a refused call
      // leaves the current configuration as it was.
      this.requireNotBusy();

      this.requireMode(SpiderMode.SPIDER);

      // Applied only when supplied.
      arguments.findArgument(String.class, "config_path").ifPresent(path -> CrawlSupport.loadConfiguration(path, this.spider));
      arguments.findArgument(String.class, "auth_config_path").ifPresent(path -> CrawlSupport.loadAuthConfig(path, this.spider));

      // Both configs are applied before the crawl session is reset and the crawl starts, so the crawl runs with them.
      this.spider.resetSession();

      final String projectName = CrawlSupport.resolveProjectName(arguments);
      final String crawlName = CrawlSupport.resolveCrawlName(arguments, url);

      // The server info is read before the crawl is started and is appended after the crawl
      // description in the reply.
      final String info = this.getServerInfo();

      // runAndGetCrawlId runs startSpider with the URL and the resolved project and crawl names.
      // The id it returns is what describeCrawl reports alongside the start message.
      context.reply(CrawlSupport.describeCrawl("The crawl has successfully started",
                                               this.runAndGetCrawlId(() -> this.serverContext.startSpider(url, projectName, crawlName))) + info);
   }
}
