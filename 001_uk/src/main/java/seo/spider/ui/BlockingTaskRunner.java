/*
 * Runs a library initialisation task and blocks the caller until it signals, then reports whether
 * the installed binary is ready.
 */
package seo.spider.ui;

import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.installer.BinaryInstaller;
import uk.co.mivotor.utils.library.Enableable;
import uk.co.mivotor.utils.library.LibraryInitialiser;

public final class BlockingTaskRunner {

    static final Logger LOG = LogManager.getLogger(BlockingTaskRunner.class);

    private BlockingTaskRunner() {
    }

    public static boolean runAndWait(SpiderContext context, BinaryInstaller installer, Enableable policy) {
        // Starts with no permits, so the acquire below waits until the SemaphoreLogger handed to
        // the task releases one.
        var lock = new Semaphore(0);
        var installTask = new LibraryInitialiser(installer, new SemaphoreLogger(lock), context.getBootstrapConfig().instanceGuard(),
                context.getBootstrapConfig().appInfo(), policy);
        installTask.start();
        lock.acquireUninterruptibly();
        // A disabled policy counts as success without checking the installer.
        return !policy.isEnabled() || installer.isReady(context.getBootstrapConfig().appInfo().getLogFolder());
    }
}
