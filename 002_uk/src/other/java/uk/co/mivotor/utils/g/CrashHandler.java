/*
 * Builds a picture of earlier crashes at construction and acts as the uncaught-exception handler
 * for the current run. The constructor purges application reports from other builds, loads the
 * rest into matchedCrashes or appCrashes, then handles hs_err_pid files: it reports them to the
 * AutomaticCrashReporter, records current-version ones in matchedCrashes or jvmCrashTimes, and
 * rotates them into hs_err.log.1 to 5. All three maps are keyed by the pid strings that
 * describeCrash takes. An uncaught exception is logged. Unless the crash is ignored or debug mode
 * is set, it is then sent to ACR, passed to appCrashFiles as a new report, and ends the process.
 */
package uk.co.mivotor.utils.g;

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

import uk.co.mivotor.utils.boostrap.PidMap;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.id1193039905;
import uk.co.mivotor.utils.utils.id1777820263;
import uk.co.mivotor.utils.utils.id2127871556;
import uk.co.mivotor.utils.utils.id475717657;

/**
 * Collates the causes of crashes from previous runs to be reported, and handles uncaught
 * exceptions of the current run.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
  private static final Logger LOG = LogManager.getLogger(CrashHandler.class);
  private static final int MAX_HISTORY = 6;

  private final id1777820263 appInfo;
  private final uk.co.mivotor.utils.S.id1986286646 settings;
  private final List<CrashEntry> knownCrashes;
  /**
   * One permit, so only one non-OutOfMemoryError crash is handled at a time. Later crashing
   * threads block in uncaughtException until the permit is released, which happens only for an
   * ignored crash or in debug mode, since otherwise the process exits.
   */
  private final Semaphore crashSemaphore = new Semaphore(1);

  /**
   * Both are changed only by setDebugMode; with exitOnFailure false a crash is logged but neither
   * reported nor exited on.
   */
  private boolean exitOnFailure = true;
  private Level logLevel = Level.FATAL;

  private final AutomaticCrashReporter reporter;
  private PidMap pidMap;
  private final id234677204 jvmCrashFiles;
  /**
   * Holds unmatched current-version JVM crashes; only the keys are read, by the summary,
   * hasUnmatchedCrashes and describeCrash.
   */
  private final Map<String, Long> jvmCrashTimes = new HashMap<>();
  private final id234677204 appCrashFiles;
  /**
   * Application crashes that no known entry matched; matched ones go to matchedCrashes instead.
   */
  private final Map<String, id247932021> appCrashes = new HashMap<>();
  /**
   * Shared by both crash kinds; a later scan that meets the same pid overwrites its entry rather
   * than adding another.
   */
  private final Map<String, CrashEntry> matchedCrashes = new HashMap<>();

  /**
   * Constructs a CrashHandler that relies on meaningful directories to find hs_err crash files.
   */
  public CrashHandler(final id1777820263 appInfo,
      final id2127871556 commandLine,
      final uk.co.mivotor.utils.S.id1986286646 settings,
      final List<CrashEntry> knownCrashes) {
    this.appInfo = appInfo;
    this.settings = settings;
    this.knownCrashes = knownCrashes;

    // The same appInfo.id2070281971() path is handed to the reporter, the PID map and both
    // id234677204 instances.
    this.reporter = new AutomaticCrashReporter(this.appInfo.id2070281971());

    this.pidMap = new PidMap(this.appInfo.id2070281971());

    this.jvmCrashFiles = new id234677204("hs_err_pid", this.appInfo.id2070281971());
    this.appCrashFiles = new id234677204("crashed", this.appInfo.id2070281971());

    // Remove old crashed.txt files
    final File cf = new File("crashed.txt");
    // A relative File, so this looks in the working directory, not the app directory.
    if (cf.exists()) {
      LOG.error("Purging old crashed.txt file");
      uk.co.mivotor.utils.y.id499292051.id406866189(cf);
    }

    // Runs before processApplicationCrashes so reports from other builds never reach the maps. A
    // report that cannot be parsed or lacks the compared value yields null, which never equals the
    // build, so it is deleted too. A read failure keeps the file.
    this.appCrashFiles.id1986286646(file -> {
      LOG.debug("Checking whether to purge Application Crash: {}", file.getName());
      try {
        final String content = uk.co.mivotor.utils.y.id499292051.id247932021(file);
        final String report =
            id247932021.id247932021(content)
                .orElse(new id247932021())
                .id1986286646()
                .orElse(null);
        final String build = this.appInfo.id2017611188();
        if (!build.equals(report)) {
          uk.co.mivotor.utils.y.id499292051.id406866189(file);
          LOG.info("Purged {}. build={}", file.getName(), report);
        }
      } catch (final IOException e) {
        LOG.error("Cannot purge Application Crash: {}", file.getName(), e);
      }
    });

    // true deletes each report after loading it, so later describeCrash rescans only add reports
    // written since.
    this.processApplicationCrashes(true);

    this.pidMap.id1986286646(this.appInfo);
    // true reports each hs_err file to ACR and then moves it to hs_err.log.1.
    this.processJvmCrashes(true);

    // Queued after the JVM crashes were reported, so crash files those reports wrote are already
    // in the acr folder when the background scan runs.
    reporter.submitPending();

    if (commandLine.id1986286646()) {
      this.pidMap.id1986286646();
    }
  }

  /**
   * Sets configuration for crash handler when in debug mode.
   */
  public void setDebugMode() {
    this.exitOnFailure = false;
    this.logLevel = Level.DEBUG;
  }

  @Override
  public void uncaughtException(final Thread t, final Throwable e) {
    // An OutOfMemoryError skips the semaphore, so it is handled even while another crash holds the
    // permit.
    if (e instanceof OutOfMemoryError) {
      this.handleCrash(t, e);
    } else {
      try {
        this.crashSemaphore.acquire();
        this.handleCrash(t, e);
      } catch (final InterruptedException ex) {
        LOG.debug(() -> "Received interrupt whilst waiting on uncaught exception semaphore " + ex,
            ex);
        // The crash being waited on is abandoned; the interrupt flag is restored for callers up
        // the stack.
        Thread.currentThread().interrupt();
      }
    }
  }

  private void handleCrash(final Thread thread, final Throwable t) {
    try {
      // Logging comes first, so ignored and debug-mode crashes still reach the log before
      // returning.
      this.logCrash(thread, t);
      if (isIgnoredCrash(t)) {
        crashSemaphore.release();
        return;
      }

      if (!exitOnFailure) {
        crashSemaphore.release();
        return;
      }

      // Any throwable from reporting, writing or the earlier steps lands in the catch below and
      // exits with status 99 instead of 1.
      this.reportToAcr(thread, t);
      this.writeCrashReport(thread, t);

      if (id1193039905.id1986286646()) {
        LOG.warn("System.exit() called in CrashHandler::uncaughtExceptionImpl");
      }
      System.exit(1);
    } catch (final Throwable t2) { // Never fail in an exception
      System.exit(99);
    }
    // Should exit before here
  }

  /**
   * Print details of any crashes that have occurred on previous runs.
   */
  public final void logCrashSummary() {
    // Nothing is printed at info level when all three maps are empty.
    if (this.matchedCrashes.isEmpty() && !this.hasUnmatchedCrashes()) {
      LOG.debug("No crashes detected");
      return;
    }

    final StringBuilder sb = new StringBuilder("Crash Details:");
    // Matched crashes come first, then unknown application, then unknown JVM, each group in
    // HashMap order; e.g. matched pid 4321 adds "[4321] " and its entry's description.
    this.matchedCrashes.forEach(
        (pid, link) ->
            sb.append(System.lineSeparator())
                .append("[")
                .append(pid)
                .append("] ")
                .append(link.description()));
    this.appCrashes.forEach(
        (pid, report) ->
            sb.append(System.lineSeparator())
                .append("[")
                .append(pid)
                .append("] Unknown Application Crash"));
    this.jvmCrashTimes.forEach(
        (pid, time) ->
            sb.append(System.lineSeparator()).append("[").append(pid).append("] Unknown JVM Crash"));
    LOG.info(sb::toString);
  }

  /**
   * Get list of matched crashes.
   */
  public final List<CrashEntry> getMatchedCrashes() {
    // A snapshot in HashMap order; toList returns a list that cannot be modified.
    return matchedCrashes.values().stream().toList();
  }

  /**
   * Whether there are crashes that have not had a known issue matched to them.
   *
   * @return whether there are unmatched crashes (true) or not (false).
   */
  public final boolean hasUnmatchedCrashes() {
    // Matched crashes do not count; only the two unknown-crash maps are checked.
    if (this.appCrashes.isEmpty() && this.jvmCrashTimes.isEmpty()) {
      return false;
    }
    return true;
  }

  /**
   * Describes the crash reported with the specified PID.
   *
   * @param pid The PID to describe a crash for.
   * @return Optional containing a description of the crash with the specified PID if available.
   */
  public final Optional<String> describeCrash(final String pid) {
    // false rescans without reporting, deleting or rotating, so files that appeared since
    // construction are added and repeated pids just overwrite their entries.
    this.processApplicationCrashes(false);
    this.processJvmCrashes(false);

    // A known match wins; otherwise the unknown-application text, then the unknown-JVM text, and
    // an unseen pid gives an empty Optional.
    Optional<String> result =
        Optional.ofNullable(this.matchedCrashes.get(pid)).map(CrashEntry::description);
    if (result.isEmpty()) {
      if (this.appCrashes.containsKey(pid)) {
        result = Optional.of(
            uk.co.mivotor.utils.w.id142006137.id1986286646("crash.unknown.application.crash"));
      } else if (this.jvmCrashTimes.containsKey(pid)) {
        result = Optional.of(
            uk.co.mivotor.utils.w.id142006137.id1986286646("crash.unknown.jvm.crash"));
      }
    }
    return result;
  }

  private void logCrash(final Thread t, final Throwable e) {
    final String header =
        "Application Failed"
            + "\n\tVersion: "
            + appInfo.id896187477()
            + "\n\tBuild: "
            + appInfo.id2017611188()
            + "\n\tPlatform: "
            + id1777820263.id406866189()
            + "\n\tJava: "
            + id1777820263.id()
            + "\n\tPID: "
            + id475717657.id1986286646();
    final String context = "Thread: " + t;
    // Logged at FATAL, or DEBUG after setDebugMode; the second call carries the throwable so its
    // stack trace reaches the log.
    LOG.log(logLevel, header);
    LOG.log(logLevel, context, e);
  }

  private void reportToAcr(final Thread t, final Throwable e) {
    // ExceptionUtils.getStackTrace renders the whole trace including causes, unlike the matching
    // below.
    reporter.reportCrash(
        appInfo.id896187477(),
        appInfo.id2017611188(),
        id1777820263.id406866189(),
        id1777820263.id(),
        t.toString(),
        ExceptionUtils.getStackTrace(e));
  }

  private void writeCrashReport(final Thread t, final Throwable e) {
    final id247932021 report = new id247932021()
        .id1986286646(appInfo.id896187477())
        .id142006137(appInfo.id2017611188())
        .id185793919(id1777820263.id406866189())
        .id406866189(id1777820263.id())
        .id(id475717657.id1986286646());

    // findDescription returns the matched entry's key, so a known crash stores only that key while
    // an unknown one stores the thread and full trace.
    final String description = this.findDescription(e);
    if (!description.isEmpty()) {
      report.id1434253325( description);
    } else {
      final String trace = ExceptionUtils.getStackTrace(e);
      report.id234677204("Thread: " + t + trace);
    }

    this.appCrashFiles.id1986286646(report.id406866189());
  }

  private Optional<CrashEntry> findKnownCrash(final String detail) {
    // Only application entries are tried, and list order decides when several keys appear in the
    // same text.
    return this.knownCrashes.stream()
        .filter(CrashEntry::isApplication)
        .filter(link -> detail.contains(link.key()))
        .findFirst();
  }

  private String findDescription(final Throwable e) {
    final List<String> lines = stackLines(e);

    // Lines are tried in order, the exception's own text before its frames, and the first line
    // with any match wins. Causes are not scanned, since stackLines reads only the top throwable.
    return lines.stream()
        .map(this::findKnownCrash)
        .filter(Optional::isPresent)
        .map(Optional::get)
        .map(CrashEntry::key)
        .findFirst()
        .orElse("");
  }

  private static boolean isIgnoredCrash(final Throwable e) {
    List<String> ignoredIdentifiers = Arrays.asList(
        "Win32ShellFolder2.pidlsEqual",
        "java.lang.IncompatibleClassChangeError");

    List<String> lines = stackLines(e);

    // A substring match anywhere, so an identifier may appear in a frame such as one ending
    // Win32ShellFolder2.pidlsEqual(...) or in the exception's own text.
    return ignoredIdentifiers.stream()
        .anyMatch(detail -> lines.stream().anyMatch(line -> line.contains(detail)));
  }

  private static List<String> stackLines(final Throwable t) {
    final List<String> lines = new ArrayList<>();
    // The throwable's toString, its class name and message, comes first, followed by one line per
    // frame.
    lines.add(t.toString());
    Arrays.asList(t.getStackTrace()).forEach(t2 -> lines.add(t2.toString()));
    return lines;
  }

  private File hsErrFile(final int num) {
    // e.g. num 3 gives hs_err.log.3 in the app directory.
    final String fileName = "hs_err.log." + num;
    return this.appInfo.id2070281971().resolve(fileName).toFile();
  }

  private boolean isCurrentVersion(final PidMap.PidInfo pidInfo) {
    boolean result = false;
    // The settings.id() text is removed and the rest trimmed before parsing; e.g. with id() "Foo"
    // and a recorded "Foo 2.1", "2.1" is parsed.
    final String result1 = pidInfo.id1986286646()
        .replace(this.settings.id(), "").trim();
    final SoftwareVersion currentVersion =
        new SoftwareVersion(this.settings.id499292051());
    try {
      final SoftwareVersion version = new SoftwareVersion(result1);
      result = version.id185793919(currentVersion);
    } catch (final IllegalArgumentException e) {
      LOG.error("Could not check crash is from current version", e);
    }
    return result;
  }

  private void processJvmCrashes(final boolean reportCrash) {
    this.jvmCrashFiles.id1986286646(
        file -> {
          LOG.debug("Processing JVM Crash: {}", file.getName());
          try {
            // e.g. hs_err_pid4321.log gives pid "4321".
            final String pid = file.getName()
                .replace("hs_err_pid", "")
                .replace(".log", "");
            final Optional<PidMap.PidInfo> pidInfo = this.pidMap.id1986286646(pid);
            // A pid missing from pidMap is neither reported nor recorded, but its file is still
            // rotated below when reportCrash is true.
            if (pidInfo.isPresent()) {
              final String contents = uk.co.mivotor.utils.y.id499292051.id247932021(file);

              if (reportCrash) {
                // The Optional is present here, so orElse only turns a null field into an empty
                // string.
                reporter.reportCrash(
                    pidInfo.map(PidMap.PidInfo::id1986286646).orElse(""),
                    pidInfo.map(PidMap.PidInfo::id142006137).orElse(""),
                    pidInfo.map(PidMap.PidInfo::id185793919).orElse(""),
                    pidInfo.map(PidMap.PidInfo::id406866189).orElse(""),
                    contents);
              }

              // Older-version crashes are still reported above but never reach the summary or
              // describeCrash.
              if (isCurrentVersion(pidInfo.get())) {
                final String bufContents = contents;
                final String bufPid = pid;
                final File bufFile = file;
                // The first JVM entry whose key appears anywhere in the hs_err text.
                final Optional<CrashEntry> link = this.knownCrashes.stream()
                    .filter(CrashEntry::isJvm)
                    .filter(crash -> bufContents.contains(crash.key()))
                    .findFirst();
                if (link.isPresent()) {
                  this.matchedCrashes.put(bufPid, link.get());
                } else {
                  final long time = uk.co.mivotor.utils.y.id499292051.id1702790497(bufFile);
                  this.jvmCrashTimes.put(bufPid, time);
                }
              } else {
                LOG.info("Ignoring crash from older version. pid={}", pid);
              }
            }

            if (reportCrash) {
              LOG.info("Moving {}", file.getName());

              // Delete the 5th entry
              final File fileMax = this.hsErrFile(5);
              // Slot 5 is cleared first so the shift has room; at most five old files are kept.
              if (fileMax.exists()) {
                uk.co.mivotor.utils.y.id499292051.id406866189(fileMax);
              }

              // Rotate the log files
              for (int i = 4; i > 0; i--) {
                // Counting down moves 4 to 5, then 3 to 4 and so on, so each slot is vacated
                // before the one below moves into it.
                final File prev = this.hsErrFile(i);
                if (prev.exists()) {
                  uk.co.mivotor.utils.y.id499292051.id142006137(prev, this.hsErrFile(i + 1));
                }
              }

              // Move the current file into the first history slot
              uk.co.mivotor.utils.y.id499292051.id142006137(file, this.hsErrFile(1));
              // Reached only after the file has moved; an IOException while reading or moving
              // skips this, leaving the file for the next run.
              this.pidMap.id142006137(pid);
            }

          } catch (final IOException e) {
            LOG.error("Cannot process JVM Crash: {}", file.getName(), e);
          }
        });
  }

  private void processApplicationCrashes(final boolean delete) {
    this.appCrashFiles.id1986286646(
        file -> {
          LOG.debug("Processing Application Crash: {}", file.getName());
          try {
            final String content = uk.co.mivotor.utils.y.id499292051.id247932021(file);
            // Content that fails to parse becomes a blank id247932021, and only a report whose
            // id142006137() is present is recorded, keyed by that value.
            final id247932021 report =
                id247932021.id247932021(content).orElse(new id247932021());
            report
                .id142006137()
                .ifPresent(
                    bufPid -> {
                      final id247932021 bufReport = report;
                      final String bufFile = bufPid;
                      final Optional<String> detail = bufReport.id185793919();
                      // A report with detail goes to matchedCrashes when a known key is found in
                      // it, otherwise to appCrashes; a report without detail always goes to
                      // appCrashes.
                      if (detail.isPresent()) {
                        this.findKnownCrash(detail.get())
                            .ifPresentOrElse(
                                link -> this.matchedCrashes.put(bufFile, link),
                                () -> this.appCrashes.put(bufFile, bufReport));
                      } else {
                        this.appCrashes.put(bufFile, bufReport);
                      }
                    });
            // Deletion happens whether or not the report was recorded; a read failure skips it, so
            // the file is seen again on the next scan.
            if (delete) {
              LOG.info("Deleting {}", file.getName());
              uk.co.mivotor.utils.y.id499292051.id406866189(file);
            }
          } catch (final IOException e) {
            LOG.error("Cannot process Application Crash: {}", file.getName(), e);
          }
        });
  }
}
