package uk.co.mivotor.seospider;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import seo.spider.ui.SpiderContext;
import seo.spider.ui.UiContext;

import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.CrawlApp;
import uk.co.mivotor.seospider.cli.LogExporter;
import uk.co.mivotor.seospider.mcp.SeoSpiderMcpServer;
import uk.co.mivotor.seospider.mcp.TransportType;
import uk.co.mivotor.seospider.scheduler.history.HistoryWriter;
import uk.co.mivotor.seospider.ui.SeoSpiderUi;
import uk.co.mivotor.utils.bootstrap.BootstrapContext;
import uk.co.mivotor.utils.settings.proxy.ProxyConfigFile;
import uk.co.mivotor.utils.ui.javafx.JavaFXUtils;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Starts the SEO Spider. The command line picks the run: help, an MCP server, the headless crawl
 * or, with none of these, the window. Also the Spring application class of the MCP HTTP server.
 */
@SpringBootApplication(proxyBeanMethods = false)
public class SeoSpider {

    private static final Logger log = LogManager.getLogger(SeoSpider.class);

    /** Exit status for a command line that is refused. */
    static final int EXIT_BAD_ARGUMENTS = 1;

    /**
     * Help and log export are checked before any run is chosen, and both exit, so they win over
     * every other option. Of the run options, the first one present in the order below is used.
     */
    public static void main(final String[] args) {
        final CliArguments arguments;
        try {
            arguments = CliArguments.fromArgs(args);
        } catch (final Exception e) {
            // Unknown options and options missing their values are refused with the parser's message
            // (ParseException); an unreadable argument file with its ConfigException message.
            System.err.println(e.getLocalizedMessage());
            System.exit(EXIT_BAD_ARGUMENTS);
            // System.exit does not return, but the compiler cannot tell. The return keeps the
            // final arguments variable definitely assigned below.
            return;
        }

        if (arguments.hasOption(CliOptions.helpOption)) {
            // Prints the usage, or one option's help, and exits.
            CliArguments.handleHelp(arguments.getOptionValues(CliOptions.helpOption).orElse(List.of()));
        }
        if (arguments.hasOption(CliOptions.saveLogsOption)) {
            // Writes the logs' zip to the folder given (else the settings folder) and exits.
            LogExporter.exportLogs(arguments.getOptionValues(CliOptions.saveLogsOption).orElse(List.of()));
        }

        try {
            // Given together, the stdio server wins over the HTTP one, and either wins over the
            // headless crawl.
            if (arguments.hasOption(CliOptions.mcpStdioServerOption)) {
                SeoSpiderMcpServer.create(arguments, TransportType.STDIO);
            } else if (arguments.hasOption(CliOptions.mcpStreamableHttpServerOption)) {
                SeoSpiderMcpServer.create(arguments, TransportType.STREAMABLE_HTTP);
            } else if (arguments.hasOption(CliOptions.headlessOption)) {
                if (arguments.hasOption(CliOptions.googleDriveAccountOption)
                        || arguments.hasOption(CliOptions.crawlGoogleSheetOption)) {
                    // The Google account checks build the account list's JavaFX controls: they need the
                    // toolkit that the window's launch starts (and a display).
                    JavaFXUtils.initToolkit();
                }
                CrawlApp.start(arguments);
                // The crawl's worker threads and services stay alive, so a finished headless run
                // ends the program here, its end written to the task history (with --history).
                HistoryWriter.logFinish(AppDirs.getInstance().getProductDir());
                System.exit(0);
            } else {
                SeoSpiderUi.setAppContext(arguments);
                SeoSpiderUi.launchApp();
            }
        } catch (final Exception e) {
            // The start-up steps and the argument checks throw ConfigException or StartupException,
            // partly undeclared, with the message to show.
            log.error(e.getLocalizedMessage(), e);
            System.err.println(e.getLocalizedMessage());
            // The failure's message also goes to the task history. The run then exits with the
            // same status as a refused command line.
            HistoryWriter.logError(AppDirs.getInstance().getProductDir(), e.getLocalizedMessage());
            System.exit(EXIT_BAD_ARGUMENTS);
        }
    }

    /**
     * Creates the holder of the program's start-up dependencies from the parsed command line and the
     * started application. The results store, config and API manager are set by the start-up steps.
     */
    public static SpiderContext createContext(final CliArguments arguments, final UiContext uiContext) {
        // The licence is the one the bootstrap holds. A new proxy config file is made from the app
        // folders on every call.
        final BootstrapContext bootstrap = uiContext.getBootstrap();
        return new SpiderContext(arguments, bootstrap, bootstrap.licence(), uiContext.getConfig(),
                new ProxyConfigFile(AppDirs.getInstance()));
    }
}
