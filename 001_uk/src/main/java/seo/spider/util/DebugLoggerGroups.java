/*
 * Builds the catalogue of logging groups offered in the debug settings. Each LogEntry2 pairs a
 * display label, mostly translated through Messages, with a starting Level and the logger names it
 * covers. Nearly all of those names are package names read from a class in that package, so moving
 * such a class moves the group's coverage with it. The network group works differently: it lists
 * no loggers and instead reads and writes a flag on the supplied NetworkDebugConfig, offering only
 * INFO and DEBUG.
 */
package seo.spider.util;

import com.hubspot.chrome.devtools.client.ChromeDevToolsClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;

import seo.spider.config.NetworkDebugConfig;
import seo.spider.extraction.ExtractorDispatcher;
import seo.spider.googleanalytics.AbstractGADimension;
import seo.spider.google.searchconsole.request.RequestState;
import seo.spider.google.searchconsole.service.AsyncRequestSender;
import seo.spider.robots.RobotsPathRule;
import seo.spider.spider.QueueManager;
import seo.spider.spider.SpiderImpl;
import seo.spider.spider.render.PageRenderer;
import seo.spider.spider.chrome.CdpEventHandler;
import seo.spider.ui.favicon.SerpSnippetTab;
import seo.spider.util.memory.MemoryMonitor;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.LighthouseProcess;
import uk.co.mivotor.seospider.api.ai.AiApiClient;
import uk.co.mivotor.seospider.api.ga4.GA4Connector;
import uk.co.mivotor.seospider.dbupgrade.ProjectReader;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.linkscore.LinkScoreAnalysis;
import uk.co.mivotor.seospider.save.state.SaveState;
import uk.co.mivotor.seospider.scheduler.AbstractTaskScheduler;
import uk.co.mivotor.seospider.scheduler.cron.CronScheduleTask;
import uk.co.mivotor.seospider.scheduler.display.HtmlTextCell;
import uk.co.mivotor.seospider.scheduler.launchd.LaunchdPlatform;
import uk.co.mivotor.seospider.scheduler.task.IntervalTaskFactory;
import uk.co.mivotor.seospider.storage.db.BaseDbStorage;
import uk.co.mivotor.seospider.tables.AbstractStatusTable;
import uk.co.mivotor.seospider.ui.crawl_config.auth.FormsAuthPane;
import uk.co.mivotor.utils.ap.cookie.CookieStore;
import uk.co.mivotor.utils.certs.GoogleTrustStore;
import uk.co.mivotor.utils.al.LogEntry2;
import uk.co.mivotor.utils.google.auth.SettingsStore;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.util.ObjectPool;

/**
 * Static holder that keeps no state of its own, so every call builds its groups anew.
 */
public final class DebugLoggerGroups
{
    /**
     * Returns a new mutable list on each call, and labels are translated at call time, so they
     * follow whatever locale Messages uses at that moment. The network group's two lambdas capture
     * the NetworkDebugConfig passed in here. That entry therefore keeps reading and writing this
     * same object for as long as the entry is in use.
     */
    public static List<LogEntry2> buildDebugGroups(NetworkDebugConfig networkDebugConfig)
    {
        // List.of builds an immutable list; copying it into an ArrayList is what lets callers add
        // or drop groups afterwards. Entries keep this written order. Most groups start at INFO,
        // but the PDF group, whose pdfbox and fontbox loggers are named by plain strings, starts
        // at ERROR, and the structured data group starts at WARN. The Queue Manager group uses
        // getName, so it covers that one class's logger rather than its package. The cookie store
        // package appears both under forms based auth and under its own cookies group.
        return new ArrayList<>(List.of(
            new LogEntry2(Messages.translate("debug.group.api"), Level.INFO,
                List.of(AbstractGADimension.class.getPackage().getName(),
                    GA4Connector.class.getPackage().getName(),
                    SettingsStore.class.getPackage().getName(),
                    AsyncRequestSender.class.getPackage().getName(),
                    RequestState.class.getPackage().getName(),
                    ApiCallback.class.getPackage().getName(),
                    ApiConnector.class.getPackage().getName(),
                    AiApiClient.class.getPackage().getName())
            ),
            new LogEntry2(Messages.translate("debug.group.crawl"), Level.INFO,
                List.of(SpiderImpl.class.getPackage().getName())
            ),
            new LogEntry2(Messages.translate("debug.group.db"), Level.INFO,
                List.of(AbstractStatusTable.class.getPackage().getName(),
                    BaseDbStorage.class.getPackage().getName())
            ),
            new LogEntry2(Messages.translate("debug.group.forms_based_auth"), Level.INFO,
                List.of(FormsAuthPane.class.getPackage().getName(),
                    CookieStore.class.getPackage().getName())
            ),
            new LogEntry2(Messages.translate("debug.group.page_renderer"), Level.INFO,
                List.of(
                    PageRenderer.class.getPackage().getName(),
                    CdpEventHandler.class.getPackage().getName()
                )
            ),
            new LogEntry2(Messages.translate("debug.group.cdp"), Level.INFO,
                List.of(ChromeDevToolsClient.class.getPackageName())
            ),
            new LogEntry2(Messages.translate("debug.group.cookies"), Level.INFO,
                List.of(CookieStore.class.getPackageName())
            ),
            new LogEntry2(Messages.translate("debug.group.lighthouse"), Level.INFO,
                List.of(
                    LighthouseProcess.class.getPackage().getName(),
                    ObjectPool.class.getPackage().getName()
                )
            ),
            new LogEntry2(Messages.translate("debug.group.robots"), Level.INFO,
                List.of(RobotsPathRule.class.getPackage().getName())
            ),
            new LogEntry2(Messages.translate("debug.group.network") + " " + Messages.translate("debug.restart_required"),
                level -> {
                    // Log4j counts more verbose levels as less specific, so DEBUG gives true and
                    // INFO gives false; the allowed list offers only those two levels.
                    boolean debugEnabled = level.isLessSpecificThan(Level.DEBUG);
                    // The chosen level is kept only as a boolean on the config, and the getter
                    // lambda turns it back into DEBUG or INFO. The group label has the
                    // debug.restart_required text appended to it.
                    networkDebugConfig.setDebugEnabled(debugEnabled);
                },
                () -> networkDebugConfig.isDebugEnabled() ? Level.DEBUG : Level.INFO,
                Level.INFO, true, List.of(Level.INFO, Level.DEBUG)),
            new LogEntry2(Messages.translate("debug.group.custom_extraction"), Level.INFO,
                List.of(ExtractorDispatcher.class.getPackage().getName())
            ),
            new LogEntry2(Messages.translate("debug.group.memory_monitor"), Level.INFO,
                List.of(MemoryMonitor.class.getPackage().getName())
            ),
            new LogEntry2("PDF", Level.ERROR,
                List.of(
                    "org.apache.pdfbox",
                    "org.apache.fontbox"
                )
            ),
            new LogEntry2(Messages.translate("debug.group.structured_data"), Level.WARN,
                List.of(
                    "org.semarglproject"
                )
            ),
            new LogEntry2(Messages.translate("debug.group.serp_pane"), Level.INFO,
                List.of(
                    SerpSnippetTab.class.getPackage().getName()
                )
            ),
            new LogEntry2(Messages.translate("debug.group.disk_writing"), Level.INFO,
                List.of(
                    SaveState.class.getPackageName()
                )
            ),
            new LogEntry2(Messages.translate("debug.group.crawl_file_reader"), Level.INFO,
                List.of(
                    ProjectReader.class.getPackageName()
                )
            ),
            new LogEntry2(Messages.translate("table.column.link_score"), Level.INFO,
                List.of(
                    LinkScoreAnalysis.class.getPackageName()
                )
            ),
            new LogEntry2(Messages.translate("debug.group.scheduler"), Level.INFO,
                List.of(
                    AbstractTaskScheduler.class.getPackageName(),
                    CronScheduleTask.class.getPackageName(),
                    LaunchdPlatform.class.getPackageName(),
                    IntervalTaskFactory.class.getPackageName(),
                    HtmlTextCell.class.getPackageName()
                )
            ),
            new LogEntry2("Queue Manager", Level.INFO,
                List.of(
                    QueueManager.class.getName()
                )
            ),
            new LogEntry2(UiStrings.translate("configuration.trusted_certs.title"), Level.INFO,
                List.of(
                    GoogleTrustStore.class.getPackageName()
                )
            )
        ));
    }
}
