/*
 * Handles uncaught exceptions and records crashes from earlier runs, keyed by process id. The
 * constructor first deletes application crash files from other builds, then classifies the
 * remaining application crash files, saves this process's pid info, matches JVM hs_err files
 * against the pid map, and finally asks the reporter to send pending reports. An uncaught
 * exception is logged and, unless it is harmless or reporting is disabled, written both as a
 * report and as a JSON crash file before the process exits. The three pid-keyed maps filled at
 * start are what logCrashDetails, reasonFor, getMatchedCrashes and hasUnknownCrashes read.
 */
package uk.co.mivotor.utils.h;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.T.ProjectProperties;
import uk.co.mivotor.utils.crash.KnownError;
import uk.co.mivotor.utils.bootstrap.PidMap;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.FeatureFlag;
import uk.co.mivotor.utils.utils.ProcessId;
import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * Used to handle crashes and errors and interpret what caused the error.
 * <p>
 * <p>When a crash occurs the exception and thread details are written to a file. If a JVM crash
 * occurs a hs_err_* file is generated and this is detected when the application starts again.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final Logger logger = LogManager.getLogger(CrashHandler.class);
    private final AppInfo app;
    private final List<KnownError> crashTypes;
    /**
     * Single permit so only one thread at a time runs handleUncaught; the permit is released only
     * on the harmless or disabled path, because every other path ends the process.
     */
    private final Semaphore uncaughtLock = new Semaphore(1);
    private final CrashReporter reportWriter;
    private final CrashFileHandler jvmCrashFiles;
    /**
     * Pid of an unmatched JVM crash mapped to its hs_err file's last-modified time in
     * milliseconds.
     */
    private final Map<String, Long> jvmCrashTimestamps = new HashMap<>();
    private final CrashFileHandler applicationCrashFiles;
    /**
     * Application crash files whose signature was absent or matched no known error, keyed by the
     * pid stored inside the file.
     */
    private final Map<String, CrashReport> unknownAppCrashes = new HashMap<>();
    /**
     * Known errors found from either source, keyed by pid; a pid can also appear in
     * jvmCrashTimestamps if both kinds of file named it.
     */
    private final Map<String, KnownError> matchedCrashes = new HashMap<>();
    private final ProjectProperties versionInfo;
    private boolean reportingEnabled = true;
    private Level logLevel = Level.FATAL;
    private PidMap pidMap;

    /**
     * @param app        properties about this application, i.e. version, build, etc.
     * @param runOptions defines behaviours, i.e. startup arguments
     * @param versionInfo The version information for this build.
     * @param crashTypes of known errors
     */
    public CrashHandler(AppInfo app, OneInstanceChecker runOptions, ProjectProperties versionInfo, List<KnownError> crashTypes) {
        this.app = app;
        this.versionInfo = versionInfo;
        this.crashTypes = crashTypes;
        this.reportWriter = new CrashReporter(this.app.getLogFolder());
        this.pidMap = new PidMap(this.app.getLogFolder());
        this.jvmCrashFiles = new CrashFileHandler("hs_err_pid", this.app.getLogFolder());
        this.applicationCrashFiles = new CrashFileHandler("crashed", this.app.getLogFolder());

        // Purging runs first so the classification below only sees crash files written by this
        // build.
        purgeOldCrashFiles();
        processApplicationCrashFiles(true);
        // The current process's pid info is saved before the JVM files are looked up in the pid
        // map.
        pidMap.savePidInfo(this.app);
        processJvmCrashFiles(true);
        reportWriter.reportPending();

        // Other processes' pid files are deleted only when runOptions reports this is the only
        // instance.
        if (runOptions.isOnlyInstance()) {
            pidMap.deleteOtherPidFiles();
        }
    }

    /**
     * Besides skipping the crash report and exit, this lowers the failure logging from FATAL to
     * DEBUG.
     */
    public void disableReporting() {
        reportingEnabled = false;
        logLevel = Level.DEBUG;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // An OutOfMemoryError skips the semaphore so handling it never waits behind another
        // thread.
        if (e instanceof OutOfMemoryError) {
            handleUncaught(t, e);
            return;
        }

        try {
            uncaughtLock.acquire();
            handleUncaught(t, e);
        } catch (InterruptedException ie) {
            logger.debug(() -> "Received interrupt whilst waiting on uncaught exception semaphore " + ie, ie);
            // Restores the interrupt flag that acquire cleared, and the exception is then not
            // handled.
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Logs error, writes crash file and closes application
     *
     * @param t failing thread
     * @param e object thrown
     */
    private void handleUncaught(Thread t, Throwable e) {
        try {
            logFailure(t, e);

            // Returning here leaves the application running, whereas every other path below calls
            // System.exit.
            if (isHarmless(e) || !reportingEnabled) {
                uncaughtLock.release();
                return;
            }

            writeCrashReport(t, e);
            writeApplicationCrashFile(t, e);

            if (FeatureFlag.isEnabled()) {
                logger.warn("System.exit() called in CrashHandler::uncaughtExceptionImpl");
            }
            System.exit(1);
        } catch (Throwable unused) {
            System.exit(99);
        }
    }

    public final void logCrashDetails() {
        // Pids are listed as matched crashes first, then unknown application crashes, then unknown
        // JVM crashes.
        if (hasAnyCrashes()) {
            final var details = new StringBuilder("Crash Details:");
            matchedCrashes.forEach((pid, crash) ->
                    details.append(System.lineSeparator())
                            .append("[").append(pid).append("] ").append(crash.getTitle())
            );
            unknownAppCrashes.forEach((pid, crash) ->
                    details.append(System.lineSeparator())
                            .append("[").append(pid).append("] ").append("Unknown Application Crash")
            );
            jvmCrashTimestamps.forEach((pid, crash) ->
                    details.append(System.lineSeparator())
                            .append("[").append(pid).append("] ").append("Unknown JVM Crash")
            );
            logger.info(details::toString);
        } else {
            logger.debug("No crashes detected");
        }
    }

    /**
     * The crash recorded at start for the process with the given pid, named as logCrashDetails
     * names it; empty when that process left no crash file.
     */
    public final Optional<String> reasonFor(final String pid) {
        // The checks run in the same precedence as the listing in logCrashDetails, so a pid in
        // several maps reports its matched error.
        if (matchedCrashes.containsKey(pid)) {
            return Optional.of(matchedCrashes.get(pid).getTitle());
        }
        if (unknownAppCrashes.containsKey(pid)) {
            return Optional.of("Unknown Application Crash");
        }
        if (jvmCrashTimestamps.containsKey(pid)) {
            return Optional.of("Unknown JVM Crash");
        }
        return Optional.empty();
    }

    public final List<KnownError> getMatchedCrashes() {
        // Stream.toList returns an unmodifiable snapshot, so callers cannot alter matchedCrashes
        // through it.
        return matchedCrashes.values().stream().toList();
    }

    private boolean hasAnyCrashes() {
        // True when there is a matched crash or any unknown crash.
        return !(matchedCrashes.isEmpty() && !hasUnknownCrashes());
    }

    public final boolean hasUnknownCrashes() {
        return !(unknownAppCrashes.isEmpty() && jvmCrashTimestamps.isEmpty());
    }

    /**
     * Two entries are logged at the current level: build and environment details, then the thread
     * with the throwable's stack trace.
     */
    private void logFailure(Thread t, Throwable e) {
        final var buildInfo = "Application Failed"
                + "\n\tVersion: " + app.getRunningMode()
                + "\n\tBuild: " + app.getBuild()
                + "\n\tPlatform: " + AppInfo.getPlatformInfo()
                + "\n\tJava: " + AppInfo.javaInfo()
                + "\n\tPID: " + ProcessId.getPid();
        final var threadInfo = "Thread: " + t;

        logger.log(logLevel, buildInfo);
        logger.log(logLevel, threadInfo, e);
    }

    private void writeCrashReport(Thread t, Throwable e) {
        reportWriter.report(
                app.getRunningMode(),
                app.getBuild(),
                AppInfo.getPlatformInfo(),
                AppInfo.javaInfo(),
                t.toString(),
                ExceptionUtils.getStackTrace(e)
        );
    }

    private void writeApplicationCrashFile(Thread t, Throwable e) {
        final var details = new CrashReport()
                .version(app.getRunningMode())
                .build(app.getBuild())
                .platform(AppInfo.getPlatformInfo())
                .java(AppInfo.javaInfo())
                .pid(ProcessId.getPid());

        // When a known signature is found, only the signature is stored; otherwise the thread and
        // full stack trace go into the details field.
        final var signature = findSignature(e);
        if (!signature.isEmpty()) {
            details.signature(signature);
        } else {
            final var trace = ExceptionUtils.getStackTrace(e);
            details.details("Thread: " + t + trace);
        }

        applicationCrashFiles.writeCrashFile(details.toJson());
    }

    /**
     * Only application-sourced known errors are considered, and the first one in crashTypes order
     * whose signature is a substring of the text wins.
     */
    private Optional<KnownError> findApplicationCrash(String text) {
        return crashTypes.stream()
                .filter(KnownError::isApplicationKnownError)
                .filter(crash -> text.contains(crash.getErrorSig())).findFirst();
    }

    /**
     * Like findApplicationCrash but restricted to JVM-sourced known errors.
     */
    private Optional<KnownError> findJvmCrash(String text) {
        return crashTypes.stream()
                .filter(KnownError::isJvmKnownError)
                .filter(crash -> text.contains(crash.getErrorSig())).findFirst();
    }

    /**
     * Searches stack trace for crash signature.
     *
     * @param e crash details
     * @return crash signature, or empty
     */
    private String findSignature(Throwable e) {
        // Lines are scanned in order (the exception text, then each frame), and the signature
        // returned is from the first line that matches any known error.
        final var lines = textLines(e);
        return lines.stream()
                .map(this::findApplicationCrash).filter(Optional::isPresent).map(Optional::get)
                .map(KnownError::getErrorSig).findFirst().orElse("");
    }

    /**
     * Apply matching to explicitly exclude crashes considered harmless. I.e. those that won't
     * cause instability or should be filtered out.
     * <p>
     * <p>If an exception can be completely ignored the signatures used here should be the last
     * line ones, i.e. the exception type, if it can be executed properly the signature
     * should match a stack trace line.
     *
     * @param e error thrown
     * @return true if crash can be ignored without affecting application stability
     */
    private static boolean isHarmless(Throwable e) {
        // Only the top-level throwable is checked; causes are not part of textLines. An
        // IncompatibleClassChangeError matches via its toString, while a NoSuchMethodError
        // subclass prints its own class name and does not.
        final var signatures = Arrays.asList(
                "Win32ShellFolder2.pidlsEqual",
                "java.lang.IncompatibleClassChangeError"
        );
        final var lines = textLines(e);
        return signatures.stream()
                .anyMatch(sig -> lines.stream().anyMatch(line -> line.contains(sig)));
    }

    /**
     * Converts exception information such as stack trace into multiple lines of text
     *
     * @param e error thrown
     * @return lines, i.e. signature, stack trace location
     */
    private static List<String> textLines(Throwable e) {
        final var list = new ArrayList<String>();
        // The exception's toString comes first, giving its class name and message ahead of the
        // frames.
        list.add(e.toString());
        Arrays.asList(e.getStackTrace()).forEach(item -> list.add(item.toString()));
        return list;
    }

    private File crashLogFile(int i) {
        final var name = "hs_err.log." + i;
        return app.getLogFolder().resolve(name).toFile();
    }

    /**
     * Shuffle JVM crash files and store the given one as the newest
     *
     * @param file JVM crash file
     */
    private void rotateAndStore(File file) throws IOException {
        // Keeps at most five rotated files: index 5 is deleted, 4 to 1 each shift up by one, and
        // the new file becomes index 1.
        File first = crashLogFile(5);
        if (first.exists()) {
            FileHelper.deleteFile(first);
        }

        // Iterating downward means each target slot has already been vacated before a file moves
        // into it.
        for (int i = 4; i > 0; i--) {
            File olderFile = crashLogFile(i);
            if (olderFile.exists()) {
                FileHelper.moveFile(olderFile, crashLogFile(i + 1));
            }
        }

        FileHelper.moveFile(file, crashLogFile(1));
    }

    private boolean isFromCurrentVersion(PidMap.PidInfo info) {
        final var prefix = versionInfo.getProductName();
        // The product name is stripped from the recorded name-and-version string, leaving just the
        // version to parse.
        final var crashVersion = info.getProductNameAndVersion().replace(prefix, "").trim();
        final var expectedVersion = new SoftwareVersion(this.versionInfo.getVersion());

        try {
            final var actualVersion = new SoftwareVersion(crashVersion);
            // Crashes from the build's version or a newer one count as current; an unparsable
            // version is treated as not current.
            return !actualVersion.isOlderThan(expectedVersion);
        } catch (IllegalArgumentException e) {
            logger.error("Could not check crash is from current version", e);
            return false;
        }

    }

    private void recordJvmCrash(File file, String pid, String text) {
        final var found = findJvmCrash(text);
        if (found.isPresent()) {
            matchedCrashes.put(pid, found.get());
        } else {
            // With no known signature, the file's modification time is kept as the record of an
            // unknown JVM crash.
            var jvmCrash = file.lastModified();
            jvmCrashTimestamps.put(pid, jvmCrash);
        }
    }

    private void processJvmCrashFiles(boolean currentVersion) {
        jvmCrashFiles.processCrashFiles(file -> {
            logger.debug("Processing JVM Crash: {}", file.getName());

            try {
                // A file named hs_err_pid1234.log yields pid "1234".
                final var pid = file.getName()
                        .replace("hs_err_pid", "")
                        .replace(".log", "");
                final var info = pidMap.getPidInfo(pid);
                // A crash with no pid info is neither reported nor recorded, but is still rotated
                // and its pid file deleted below.
                if (info.isPresent()) {
                    final String text = FileHelper.readString(file);
                    if (currentVersion) {
                        // Every JVM crash with pid info is reported here, even one from an older
                        // version that is then not recorded.
                        reportWriter.report(
                                info.map(PidMap.PidInfo::getProductNameAndVersion).orElse(""),
                                info.map(PidMap.PidInfo::getBuild).orElse(""),
                                info.map(PidMap.PidInfo::getPlatform).orElse(""),
                                info.map(PidMap.PidInfo::getJavaInfo).orElse(""),
                                text
                        );
                    }
                    if (isFromCurrentVersion(info.get())) {
                        recordJvmCrash(file, pid, text);
                    } else {
                        logger.info("Ignoring crash from older version. pid={}", pid);
                    }
                }

                if (currentVersion) {
                    logger.info("Moving {}", file.getName());
                    // Rotation moves the hs_err file out of the folder, so it is not processed
                    // again on the next start.
                    rotateAndStore(file);
                    pidMap.deletePidFile(pid);
                }
            } catch (IOException e) {
                logger.error("Cannot process JVM Crash: {}", file.getName(), e);
            }
        });
    }

    private void classifyApplicationCrash(String pid, CrashReport details) {
        final var signature = details.getSignature();
        // A present signature that matches no application known error still counts as an unknown
        // crash, as does a report without a signature.
        if (signature.isPresent()) {
            findApplicationCrash(signature.get())
                    .ifPresentOrElse(
                            crash -> matchedCrashes.put(pid, crash),
                            () -> unknownAppCrashes.put(pid, details));
            return;
        }
        unknownAppCrashes.put(pid, details);
    }

    private void processApplicationCrashFiles(boolean currentVersion) {
        applicationCrashFiles.processCrashFiles(file -> {
            logger.debug("Processing Application Crash: {}", file.getName());

            try {
                final var text = FileHelper.readString(file);
                // Unparsable text yields an empty report, which has no pid and therefore is not
                // classified.
                final var details = CrashReport.fromJson(text).orElse(new CrashReport());

                details.getPid()
                        .ifPresent(pid -> classifyApplicationCrash(pid, details));

                // The file is deleted whether or not it held a pid, so a malformed file is not
                // seen again.
                if (currentVersion) {
                    logger.info("Deleting {}", file.getName());
                    FileHelper.deleteFile(file);
                }
            } catch (IOException e) {
                logger.error("Cannot process Application Crash: {}", file.getName(), e);
            }
        });
    }

    /**
     * Removes the old crash file if present and application crash files from other builds
     */
    private void purgeOldCrashFiles() {
        // This path is relative to the process's working directory, not the log folder.
        File oldFile = new File("crashed.txt");
        if (oldFile.exists()) {
            logger.error("Purging old crashed.txt file");
            FileHelper.deleteFile(oldFile);
        }

        this.applicationCrashFiles.processCrashFiles(file -> {
            logger.debug("Checking whether to purge Application Crash: {}", file.getName());
            try {
                final var text = FileHelper.readString(file);
                final var details = CrashReport.fromJson(text).orElse(new CrashReport());

                // An unparsable file has no build and so is treated as from another build and
                // deleted.
                final var build = details.getBuild().orElse(null);
                final var appBuild = this.app.getBuild();
                if (!appBuild.equals(build)) {
                    FileHelper.deleteFile(file);
                    logger.info("Purged {}. build={}", file.getName(), build);
                }
            } catch (IOException e) {
                logger.error("Cannot purge Application Crash: {}", file.getName(), e);
            }
        });
    }
}
