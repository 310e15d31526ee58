/*
 * Reports a crash in command-line mode by running the inherited crash dialog flow, with the
 * overridden hooks writing to the log instead of showing anything. The constructor is private, so
 * send is the only way to create one.
 */
package uk.co.mivotor.seospider.cli;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.updatecheck.UpdateCheckConfig;

import uk.co.mivotor.utils.crashreport.CrashContext;
import uk.co.mivotor.utils.crashreport.CrashError;
import uk.co.mivotor.utils.crashhandler.CrashReportHandler;
import uk.co.mivotor.utils.i18n.CommonMessages;
import uk.co.mivotor.utils.updatechecker.UpdateStore;
import uk.co.mivotor.utils.utils.AppInfo;

public class CrashReporter extends CrashReportHandler {

    private static final Logger logger = LogManager.getLogger(CrashReporter.class);

    private CrashReporter(CrashContext crashContext, AppInfo appInfo, UpdateStore updateStore) {
        super(crashContext, appInfo, updateStore);
    }

    /**
     * The UpdateCheckConfig is passed on as the UpdateStore that the base class takes.
     */
    public static void send(CrashContext crashContext, AppInfo appInfo, UpdateCheckConfig updateStore) {
        var crashReporter = new CrashReporter(crashContext, appInfo, updateStore);
        crashReporter.showCrashDialog();
    }


    @Override
    protected void showKnownError(CrashError error) {
        logger.warn(() -> error.getTitle() + ". " + error.getMessage());
    }

    @Override
    protected void showNoCrashes() {
    }

    @Override
    protected void submitLogs() {
        String title = CommonMessages.get("sendcrashlogs.title");
        String message = buildCliEmailMessage();

        logger.warn(() -> title + ". " + message);
    }
}
