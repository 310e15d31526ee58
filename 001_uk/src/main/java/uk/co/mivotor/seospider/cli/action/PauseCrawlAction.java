/*
 * Sends a pause request over the control channel to whichever instance runs the named crawl.
 * Unless skipWait is set, it then polls the project lock for up to WAIT_TIMEOUT to report whether
 * the crawl was also closed. A missing reply or a refusal ends the command with a ConfigException.
 * Otherwise the result is only logged.
 */
package uk.co.mivotor.seospider.cli.action;

import com.google.common.util.concurrent.Uninterruptibles;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.Optional;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.cli.FileResolver;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.ControlChannel;
import uk.co.mivotor.seospider.project.Outcome;
import uk.co.mivotor.seospider.project.Phase;
import uk.co.mivotor.seospider.project.ProjectLocks;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Asks the instance running a crawl to pause it and, unless told not to wait, waits a short
 * while for the project lock to be released.
 */
public class PauseCrawlAction implements Task2 {

    /**
     * Together these bound the lock poll: with 10 s and 500 ms steps, the lock is rechecked about
     * 20 times before the loop gives up.
     */
    private static final Duration WAIT_TIMEOUT = Duration.ofSeconds(10);
    private static final Duration POLL_INTERVAL = Duration.ofMillis(500);
    private static final Logger LOG = LogManager.getLogger(PauseCrawlAction.class);

    private final AppDirs storageRoot;
    /**
     * When true, the command returns as soon as the pause is acknowledged, and the flag is also
     * passed on to ControlChannel.requestAndWait.
     */
    private final boolean skipWait;

    public PauseCrawlAction(AppDirs storageRoot, boolean skipWait) {
        this.storageRoot = storageRoot;
        this.skipWait = skipWait;
    }

    @SneakyThrows
    @Override
    public final void execute(List<String> arguments) {
        String crawlName = arguments.getFirst();
        // The absolute project path is the key that both the control channel and ProjectLocks work
        // on, so both must see the same resolved path.
        String projectPath = FileResolver.resolve(storageRoot, crawlName).getAbsolutePath();

        LOG.info("Asking the instance running crawl '{}' to pause it", crawlName);
        Optional<Outcome> outcome = ControlChannel.requestAndWait(projectPath, Phase.PAUSE, skipWait, ControlChannel.DEFAULT_TIMEOUT);

        // An empty Outcome means no reply arrived within ControlChannel.DEFAULT_TIMEOUT.
        if (outcome.isEmpty()) {
            throw new ConfigException(Messages.translate("cli.error.pause_crawl_timeout", crawlName));
        }
        if (!outcome.get().isOk()) {
            LOG.info("Crawl '{}' refused to pause: {}", crawlName, outcome.get().message());
            throw new ConfigException(Messages.translate("cli.error.pause_crawl_refused", crawlName));
        }
        if (skipWait) {
            if (LOG.isInfoEnabled()) { LOG.info("{}", Messages.translate("cli.pause_crawl.paused_completing_actions", crawlName)); }
            return;
        }

        // The lock is checked once before the loop, so a lock that is already released skips both
        // the waiting message and the sleeps.
        boolean held = ProjectLocks.hasLock(projectPath);
        Instant deadline = Instant.now().plus(WAIT_TIMEOUT);
        if (held) {
            LOG.info("Crawl paused. Waiting up to {}s to see whether it is also closed", WAIT_TIMEOUT.toSeconds());
        }
        // The loop ends at the first check that finds the lock released, or once the deadline
        // passes, so the state reported below is the one seen at the last check.
        while (held && Instant.now().isBefore(deadline)) {
            Uninterruptibles.sleepUninterruptibly(POLL_INTERVAL);
            held = ProjectLocks.hasLock(projectPath);
        }

        // The pause succeeded in both branches; only the message differs, depending on whether the
        // project is still in use.
        if (!held) {
            if (LOG.isInfoEnabled()) { LOG.info("{}", Messages.translate("cli.pause_crawl.paused_and_released", crawlName)); }
        } else {
            if (LOG.isInfoEnabled()) { LOG.info("{}", Messages.translate("cli.pause_crawl.paused_in_use", crawlName)); }
        }
    }

}
