package uk.co.mivotor.utils.bootstrap;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Supplier;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.D.LeaseFile;
import uk.co.mivotor.utils.D.LeaseRefresher;
import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.InstanceLocks;

/**
 * Entry point for the application bootstrap.
 *
 * <p>{@link #start} sets up the workspace, licence, multiple-instance
 * guard and crash handler, and returns a {@link BootstrapContext}.
 *
 * <p>Not instantiated.
 */
public final class Bootstrap {

    private static final Logger LOG = LogManager.getLogger(Bootstrap.class);

    private Bootstrap() {
    }

    /**
     * Pre-EDT entry point.
     *
     * @param workspace            the workspace
     * @param crashListeners       crash listeners to install on the crash handler
     * @param jvmArgs              additional JVM argument patterns to validate
     * @param licenceReader        reader to evaluate the local licence file
     * @param licenceStatusUrl     passed on to the application info; may be null
     * @param historyLogger        name of the logger whose events go to history.log (the SEO Spider's
     *                             ScheduleHistoryLogger), or null for none
     * @param shutdownHandler      the collector that receives the shutdown-hook registrations
     * @param flag                 not used
     * @param usageServiceSupplier supplies the usage event service
     * @return a fully-populated {@link BootstrapContext}
     */
    public static BootstrapContext start(
            final AppDirs workspace,
            final List<uk.co.mivotor.utils.crash.KnownError> crashListeners,
            final List<Pattern> jvmArgs,
            final uk.co.mivotor.utils.D.LeaseSource licenceReader,
            final String licenceStatusUrl,
            final String historyLogger,
            final uk.co.mivotor.utils.O.ShutdownHooks shutdownHandler,
            final boolean flag,
            final Supplier<?> usageServiceSupplier) {

        // The workspace path is read once and reused for the licence, instance guard, shutdown
        // hooks and drive mock.
        final Path workingDir = workspace.getProductDir();
        final uk.co.mivotor.utils.T.ProjectProperties config = uk.co.mivotor.utils.T.ProjectProperties.getInstance();

        // Initialisation
        final InitResult startupResult = init(
                historyLogger,
                workspace,
                licenceReader,
                licenceStatusUrl,
                /* horizonEnabled= */ true);

        // App info and licence come from init, which must run first because it initialises logging
        // and the workspace.
        final AppInfo appInfo = startupResult.appInfo();
        final uk.co.mivotor.utils.D.LeaseStatus licence = startupResult.licence().licence();

        appInfo.logDebugInfo();

        // JVM arguments are checked only for logging and reporting; a bad result never stops
        // startup here.
        final LaunchOptions jvmArgsCheck = JvmArgsChecker.check(jvmArgs);

        LeaseRefresher.startIfActive(licence, licenceReader.getLease(), workingDir, config);

        // Multiple-instance guard
        final OneInstanceChecker instanceGuard = new OneInstanceChecker(workingDir, shutdownHandler);

        // This branch runs only when the guard call returns true, and then reworks the workspace
        // and working directory before the crash handler exists.
        if (instanceGuard.isOnlyInstance()) {
            uk.co.mivotor.utils.z.Directories.delete(workspace.getTempDir());
            InstanceLocks.lockInfo(workingDir);
        }

        final uk.co.mivotor.utils.h.CrashHandler crashHandler =
                new uk.co.mivotor.utils.h.CrashHandler(appInfo, instanceGuard, config, crashListeners);
        // Installed after the instance guard is built because the handler is given that guard.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        // Registration order fixes the order the steps are handed to the collector; the crash
        // handler step goes first.
        registerShutdownHooks(shutdownHandler, crashHandler, workingDir);

        mockDriveIfNeeded(workingDir);

        // The supplier must yield the usage service type expected here, otherwise the cast throws
        // ClassCastException at startup.
        uk.co.mivotor.utils.a.a.UsageEventService.initialise((uk.co.mivotor.utils.a.a.UsageDatabase) usageServiceSupplier.get());

        return new BootstrapContext(
                crashHandler,
                appInfo,
                workspace,
                startupResult.licence(),
                instanceGuard,
                jvmArgsCheck,
                new uk.co.mivotor.utils.O.ExitHandler(crashHandler));
    }

    public static InitResult init(
            final String userSelectedWorkspace,
            final AppDirs workspace,
            final uk.co.mivotor.utils.D.LeaseSource licenceReader,
            @Nullable final String licenceStatusUrl,
            final boolean horizonEnabled) {
        final Path workingDir = workspace.getProductDir();
        final uk.co.mivotor.utils.T.ProjectProperties config = uk.co.mivotor.utils.T.ProjectProperties.getInstance();

        uk.co.mivotor.utils.F.LogConfig.initialize(
                workspace.getProductDir(),
                config.getBuild(),
                userSelectedWorkspace,
                uk.co.mivotor.utils.O.ShutdownHooks.INSTANCE,
                horizonEnabled);
        // Logged only after the first call configures the workspace, so this message can land in
        // the workspace log.
        LOG.info("Application Started");

        // Runs before the licence load, so the Windows setting is applied before any licence
        // fetch.
        applyWindowsWorkaround(config);
        uk.co.mivotor.utils.f.a.ProxyInstaller.install(workspace);

        // Licence + app info
        final LicenceLoader loader = new LicenceLoader(workingDir, config, licenceReader);
        final LicenceHolder result = loader.load();

        final AppInfo appInfo = new AppInfo(
                uk.co.mivotor.utils.F.LogConfig.getStatus(),
                config,
                workspace,
                result.licence(),
                resolveDataDir(workingDir),
                licenceStatusUrl);

        // The holder keeps the licence result so BootstrapContext can later read both the licence
        // and its details.
        return new InitResult(result, appInfo);
    }

    private static Path resolveDataDir(final Path writeDir) {
        return new LeaseFile(writeDir).getFile();
    }

    /**
     * Registers the shutdown steps, each under its own name.
     */
    private static void registerShutdownHooks(final uk.co.mivotor.utils.O.ShutdownHookRegistry shutdownHandler,
                                              final uk.co.mivotor.utils.h.CrashHandler crashHandler,
                                              final Path workingDir) {
        shutdownHandler.addHook(crashHandler::disableReporting, "Crash Handler");
        shutdownHandler.addHook(uk.co.mivotor.utils.O.ExitHandler::logExited, "Shutdown");
        shutdownHandler.addHook(() -> InstanceLocks.unlock(workingDir), "Multiple Instance Checker");
        shutdownHandler.addHook(uk.co.mivotor.utils.a.a.UsageEventService::shutdown, "Usage Event Service");
    }

    private static void applyWindowsWorkaround(final uk.co.mivotor.utils.T.ProjectProperties config) {
        // Only the WINDOWS_INTEL platform value triggers this; every other platform skips it.
        if (uk.co.mivotor.utils.w.PlatformDetector.platform() == uk.co.mivotor.utils.w.Platform.WINDOWS_INTEL) {
            // Spaces are removed from the config value before it is passed on, e.g. "A B" becomes
            // "AB".
            uk.co.mivotor.utils.jna.ShellAppUserModelId.set(config.getProductName().replace(" ", ""));
        }
    }

    private static void mockDriveIfNeeded(final Path workingDir) {
        // For testing with google drive
        if (GuiTests.areRunning()) {
            try {
                uk.co.mivotor.utils.U.a.a.GoogleDriveHttpServer.getInstance().start();
                uk.co.mivotor.utils.U.DriveTestAccount.ensureTestAccount(workingDir);
            } catch (final IOException ioe) {
                // A failed mock aborts startup with an unchecked exception instead of continuing
                // without it.
                throw new IllegalStateException("Failed to mock Google Drive", ioe);
            }
        }
    }
}
