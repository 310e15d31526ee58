package uk.co.mivotor.seospider.cli.action;

import java.io.File;
import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Optional;

import lombok.SneakyThrows;

import org.apache.commons.cli.Option;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.SpiderService;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.cli.FileResolver;
import uk.co.mivotor.seospider.cli.SpiderContext;
import uk.co.mivotor.seospider.project.ControlChannel;
import uk.co.mivotor.seospider.project.Outcome;
import uk.co.mivotor.seospider.project.Phase;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.progress.ThrowingRunnable;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Resumes a saved crawl. If the crawl is open in another instance, that instance is asked to
 * resume it; if that instance closes the crawl instead, the crawl is loaded and resumed here.
 */
public class ResumeCrawlCommand implements Task2 {
    /** Interval used whilst polling for an answer. */
    private static final Duration RESPONSE_WAIT = Duration.ofMillis(250);

    /** How long to wait for the other instance before giving up. */
    private static final Duration DEFAULT_WAIT = Duration.ofMinutes(10);

    /** Shorter wait used in debug mode. */
    private static final Duration DEBUG_WAIT = Duration.ofSeconds(10);

    /** How often to report to the log whilst waiting for the other instance to close the crawl. */
    private static final Duration REPORT_INTERVAL = Duration.ofSeconds(30);

    private static final Logger LOG = LogManager.getLogger(ResumeCrawlCommand.class);

    private final SpiderContext context;
    private final AppDirs appDirs;
    private final SpiderService spiderService;
    private final ThrowingRunnable<ConfigException> onComplete;

    public ResumeCrawlCommand(SpiderContext context, AppDirs appDirs, SpiderService spiderService,
                              ThrowingRunnable<ConfigException> onComplete) {
        this.context = context;
        this.appDirs = appDirs;
        this.spiderService = spiderService;
        this.onComplete = onComplete;
    }

    @Override
    @SneakyThrows
    public final void execute(List<String> args) {
        // Takes only the first argument; an empty list throws before anything is resolved.
        String target = args.getFirst();
        File projectDir = FileResolver.resolve(appDirs, target);

        // A lock on an existing directory means another instance has the crawl open.
        if (projectDir.isDirectory() && ProjectLocks.hasLock(projectDir.getAbsolutePath())) {
            Optional<Option> triggers = CliOptions.findExportOption(context.getUserInterface().getSpiderConfig());
            // Resuming through another instance cannot also export here, so any export option on
            // the command line is refused with its long name.
            if (triggers.isPresent()) {
                throw new ConfigException(Messages.translate("cli.error.resume_crawl_in_use_needs_crawl",
                        target, "--" + triggers.get().getLongOpt()));
            }

            // True means the other instance resumed the crawl and nothing more is done here; false
            // falls through to load it locally.
            if (awaitPause(target, projectDir)) {
                return;
            }
        }

        // Refresh runs before load so the crawl is loaded into current context state.
        context.refresh();
        spiderService.loadCrawl(projectDir);
        onComplete.call();
    }

    /**
     * Asks the instance that has {@code target} open to resume it, then waits for its answer or for
     * it to close the crawl. Waiting is logged only once {@link ControlChannel#DEFAULT_TIMEOUT} has
     * passed.
     *
     * @return true if the other instance resumed the crawl; false if it closed it, so it is resumed here
     */
    @SneakyThrows
    private boolean awaitPause(String target, File projectDir) {
        var lockPath = projectDir.getAbsolutePath();

        LOG.info("Asking the instance that has crawl '{}' open to resume it", target);
        ControlChannel.sendRequest(lockPath, Phase.RESUME);

        // Until this moment, waiting is not logged, since the other instance may still answer
        // within the normal timeout.
        var appAnsweredBy = Instant.now().plus(ControlChannel.DEFAULT_TIMEOUT);

        Duration giveUpAfter;
        if (GuiTests.areRunning()) {
            giveUpAfter = DEBUG_WAIT;
        } else {
            giveUpAfter = DEFAULT_WAIT;
        }

        // The deadline counts from now, so the whole wait is 10 minutes, or 10 seconds in debug
        // mode, plus at most one poll interval.
        var deadline = Instant.now().plus(giveUpAfter);
        var nextStatus = Instant.now().plus(REPORT_INTERVAL);

        // Each pass blocks up to 250 ms for an answer, so the loop polls about four times a
        // second.
        while (Instant.now().isBefore(deadline)) {
            Optional<Outcome> outcome = ControlChannel.awaitResponse(lockPath, RESPONSE_WAIT);

            if (outcome.isPresent()) {
                // Any answer that is not OK is a refusal and ends the command with an error rather
                // than resuming here.
                if (outcome.get().isOk()) {
                    if (LOG.isInfoEnabled()) {
                        LOG.info("{}", Messages.translate("cli.resume_crawl.resumed_in_use", target));
                    }
                    return true;
                }
                LOG.info("Crawl '{}' was not resumed: {}", target, outcome.get().message());
                throw new ConfigException(Messages.translate("cli.error.resume_crawl_refused", target));
            }

            // While the lock exists the crawl is still open elsewhere, so keep polling.
            if (ProjectLocks.hasLock(lockPath)) {
                // Logs at most every 30 seconds and only after the normal answer timeout has
                // passed.
                if (Instant.now().isAfter(appAnsweredBy) && Instant.now().isAfter(nextStatus)) {
                    nextStatus = Instant.now().plus(REPORT_INTERVAL);
                    LOG.info("Crawl '{}' is still open in the instance that was running it, which has not answered. Waiting for it to close, up to {} minutes in all",
                            target, giveUpAfter.toMinutes());
                }
                continue;
            }

            // The lock is gone: the other instance closed the crawl, so resume it here.
            ControlChannel.deleteRequest(lockPath);
            if (LOG.isInfoEnabled()) {
                LOG.info("The instance that had crawl '{}' open has closed it, so resuming it here", target);
            }
            return false;
        }

        ControlChannel.deleteRequest(lockPath); // tidy up the unanswered request
        throw new ConfigException(Messages.translate("cli.error.resume_crawl_timeout", target));
    }
}
