/*
 * Acts as an uncaught-exception handler and also classifies crashes left behind by earlier runs,
 * both application crash files and JVM hs_err_pid files. The constructor purges stale crash files,
 * loads the rest into three maps keyed by process id, registers the current pid in PidMap, rotates
 * hs_err files into hs_err.log.1 to 5, and sends pending automatic reports. An uncaught throwable
 * is logged, reported, and written as a JSON crash file carrying either a known-error signature or
 * the full stack trace, and then the process exits. Callers later read the maps through
 * anyCrashes, logAllCrashes and getCrashReason.
 */
package uk.co.mivotor.utils.crash;

import com.google.gson.Gson;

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
import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.io.SFFileUtils;
import uk.co.mivotor.utils.systeminfo.ProjectProperties;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.OSUtils;
import uk.co.mivotor.utils.utils.OneInstanceChecker;
import uk.co.mivotor.utils.utils.SystemInfo;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

  private static final Logger logger = LogManager.getLogger(CrashHandler.class.getName());

  private final SystemInfo systemInfo;
  private final ProjectProperties projectProperties;
  private final List<KnownError> knownErrors;
  /**
   * A single permit makes uncaught throwables run uncaughtExceptionImpl one thread at a time. It
   * is released only on the ignore path, because every other path ends with System.exit.
   */
  private final Semaphore uncaughtSemaphore = new Semaphore(1);

  /**
   * Cleared by ignoreCrashes; together with logLevel it decides whether an uncaught throwable is
   * reported and ends the process.
   */
  private boolean reportingEnabled = true;
  private Level logLevel = Level.FATAL;

  private final AutomaticCrashReporter automaticCrashReporter;
  private PidMap pidMap;

  private final CrashFiles jvmCrashFiles;
  /**
   * pid string mapped to the hs_err file's creation time in milliseconds, for JVM crashes that
   * match no known JVM error.
   */
  private final Map<String, Long> unknownJvmCrashes = new HashMap<>();
  private final CrashFiles applicationCrashFiles;
  /**
   * pid mapped to the parsed record, for application crashes that have no signature or whose
   * signature matches no known error.
   */
  private final Map<String, CrashedDetails> unknownApplicationCrashes = new HashMap<>();
  /**
   * pid mapped to the matched known error, filled from both kinds of crash file; a later match for
   * the same pid overwrites an earlier one.
   */
  private final Map<String, KnownError> detectedKnownErrors = new HashMap<>();

  public CrashHandler(
      final SystemInfo systemInfo,
      final OneInstanceChecker oneInstanceChecker,
      final ProjectProperties projectProperties,
      final List<KnownError> knownErrors) {
    this.systemInfo = systemInfo;
    this.projectProperties = projectProperties;
    this.knownErrors = knownErrors;

    automaticCrashReporter = new AutomaticCrashReporter(this.systemInfo.getProductDir());
    pidMap = new PidMap(this.systemInfo.getProductDir());
    jvmCrashFiles = new CrashFiles("hs_err_pid", this.systemInfo.getProductDir());
    applicationCrashFiles = new CrashFiles("crashed", this.systemInfo.getProductDir());

    File f;
    // A relative name resolves against the process working directory, not the product directory.
    if ((f = new File("crashed.txt")).exists()) {
      logger.error("Purging old crashed.txt file");
      SFFileUtils.delete(f);
    }

    // Drop application crash files written by a different build
    applicationCrashFiles.processCrashFiles(file -> {
      logger.debug("Checking whether to purge Application Crash: {}", file.getName());
      try {
        // A file with malformed JSON or no build key yields null here, which never equals the
        // current build, so such a file is deleted as well.
        String buildInCrashFile = CrashedDetails.fromJson(SFFileUtils.readFileToString(file))
            .orElse(new CrashedDetails()).getBuild()
            .orElse(null);
        final String build = systemInfo.getApplicationBuild();
        if (!build.equals(buildInCrashFile)) {
          SFFileUtils.delete(file);
          logger.info("Purged {}. build={}", file.getName(), buildInCrashFile);
        }
      } catch (IOException ioe) {
        logger.error("Cannot purge Application Crash: {}", file.getName(), ioe);
      }
    });

    // The current pid is added to PidMap before JVM crash files are matched against it, and
    // pending reports are sent only after both passes have run.
    processApplicationCrashFiles(true);
    pidMap.addInfoForCurrentPid(this.systemInfo);
    processJvmCrashFiles(true);
    automaticCrashReporter.sendReportsIfPending();

    // Entries for other pids are kept while another instance runs, so that instance's later hs_err
    // file can still be matched to its info.
    if (oneInstanceChecker.isOnlyInstance()) {
      pidMap.clearOthers();
    }
  }

  /**
   * Afterwards, uncaught throwables are logged at DEBUG only: nothing is reported, no crash file
   * is written, and the process does not exit.
   */
  public void ignoreCrashes() {
    reportingEnabled = false;
    logLevel = Level.DEBUG;
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    // An OutOfMemoryError skips the semaphore and is handled at once, even while another thread
    // holds the permit.
    if (e instanceof OutOfMemoryError) {
      uncaughtExceptionImpl(t, e);
    } else {
      try {
        uncaughtSemaphore.acquire();
        uncaughtExceptionImpl(t, e);
      } catch (InterruptedException ie) {
        logger.debug(
            () -> "Received interrupt whilst waiting on uncaught exception semaphore " + ie, ie);
        Thread.currentThread().interrupt();
      }
    }
  }

  public void uncaughtExceptionImpl(Thread t, Throwable e) {
    try {
      final String crashDetails = "Application Failed\n"
          + "\tVersion: " + systemInfo.getApplicationNameAndVersion() + "\n"
          + "\tBuild: " + systemInfo.getApplicationBuild() + "\n"
          + "\tPlatform: " + SystemInfo.getPlatformInfo() + "\n"
          + "\tJava: " + SystemInfo.getJavaInfo() + "\n"
          + "\tPID: " + OSUtils.getPid();
      final String threadDetails = "Thread: " + t;
      logger.log(logLevel, crashDetails);
      logger.log(logLevel, threadDetails, e);
      // A throwable is ignored when any entry of its description contains one of these substrings.
      // The description is its toString plus each stack frame, for example a frame in
      // Win32ShellFolder2.pidlsEqual. Causes are not examined.
      final List<String> alwaysIgnore = Arrays.asList("Win32ShellFolder2.pidlsEqual",
          "java.lang.IncompatibleClassChangeError");
      final List<String> errorChain = describeThrowable(e);
      if (alwaysIgnore.stream().anyMatch(
          bannedSig -> errorChain.stream().anyMatch(errorId -> errorId.contains(bannedSig)))
          || !reportingEnabled) {
        // This is the only path that returns the permit; every other path ends the process.
        uncaughtSemaphore.release();
        return;
      }

      automaticCrashReporter.reportApplicationCrash(
          systemInfo.getApplicationNameAndVersion(),
          systemInfo.getApplicationBuild(),
          SystemInfo.getPlatformInfo(),
          SystemInfo.getJavaInfo(),
          t.toString(),
          ExceptionUtils.getStackTrace(e));

      CrashedDetails crashedDetails = new CrashedDetails()
          .setVersion(systemInfo.getApplicationNameAndVersion())
          .setBuild(systemInfo.getApplicationBuild())
          .setPlatform(SystemInfo.getPlatformInfo())
          .setJava(SystemInfo.getJavaInfo())
          .setPid(OSUtils.getPid());
      // Takes the first description entry, in frame order, that contains the signature of any
      // application known error; it is an empty string when none matches.
      String sig =
          errorChain.stream().map(errorId -> findApplicationKnownError(errorId)).filter(
                  Optional::isPresent).map(Optional::get).map(KnownError::getErrorSig).findFirst()
              .orElse("");
      // A known signature replaces the stack trace in the crash file, so that
      // processApplicationCrashFiles can match it again on the next start.
      if (!sig.isEmpty()) {
        crashedDetails.setSignature(sig);
      } else {
        crashedDetails.setDetails("Thread: " + t + ExceptionUtils.getStackTrace(e));
      }
      applicationCrashFiles.createCrashFile(new Gson().toJson(crashedDetails));

      if (GuiTests.areRunning()) {
        logger.warn("System.exit() called in CrashHandler::uncaughtExceptionImpl");
      }
      // Exit status 1 follows a handled crash; status 99 below means the handler itself threw,
      // possibly before the crash file was written.
      System.exit(1);
    } catch (Throwable ee) {
      System.exit(99);
    }
  }

  /**
   * Builds one INFO message listing each pid with its known reason, then the unknown application
   * crashes, then the unknown JVM crashes; a pid found in several maps appears once per map.
   */
  public void logAllCrashes() {
    if (anyCrashes()) {
      final StringBuilder sb = new StringBuilder("Crash Details:");
      detectedKnownErrors.forEach(
          (pid, crash) -> sb.append(System.lineSeparator()).append("[").append(pid).append("] ")
              .append(crash.getReason()));
      unknownApplicationCrashes.forEach(
          (pid, crash) -> sb.append(System.lineSeparator()).append("[").append(pid).append("] ")
              .append("Unknown Application Crash"));
      unknownJvmCrashes.forEach((pid, crash) -> sb.append(System.lineSeparator()).append("[")
          .append(pid).append("] ").append("Unknown JVM Crash"));
      logger.info(sb::toString);
    } else {
      logger.debug("No crashes detected");
    }
  }

  public List<KnownError> getDetectedKnownErrors() {
    // Stream.toList gives an unmodifiable snapshot; one KnownError detected for two pids appears
    // twice.
    return detectedKnownErrors.values().stream().toList();
  }

  public boolean anyCrashes() {
    return !detectedKnownErrors.isEmpty() || anyUnknownCrashes();
  }

  public boolean anyUnknownCrashes() {
    return !unknownApplicationCrashes.isEmpty() || !unknownJvmCrashes.isEmpty();
  }

  /**
   * Rescans both crash file sets without deleting, moving or reporting, so files written since
   * startup are classified before the lookup. Entries from earlier scans are kept. A known error
   * takes precedence over an unknown application crash, which takes precedence over an unknown JVM
   * crash.
   */
  public Optional<String> getCrashReason(final String realPid) {
    processApplicationCrashFiles(false);
    processJvmCrashFiles(false);
    Optional<String> reason =
        Optional.ofNullable(detectedKnownErrors.get(realPid)).map(KnownError::getReason);
    if (reason.isEmpty()) {
      if (unknownApplicationCrashes.containsKey(realPid)) {
        reason = Optional.of(UtilsKeys.getString("crash.unknown.application.crash"));
      } else if (unknownJvmCrashes.containsKey(realPid)) {
        reason = Optional.of(UtilsKeys.getString("crash.unknown.jvm.crash"));
      }
    }
    return reason;
  }

  /**
   * Matching is by substring, so a short signature can match many entries; the first application
   * error in list order wins.
   */
  private Optional<KnownError> findApplicationKnownError(final String errorId) {
    return knownErrors.stream().filter(KnownError::isApplicationKnownError)
        .filter((ke) -> errorId.contains(ke.getErrorSig())).findFirst();
  }

  /**
   * Contains the throwable's toString followed by one entry per stack frame; causes and suppressed
   * exceptions are not included.
   */
  private static List<String> describeThrowable(final Throwable t) {
    List<String> errorDetails = new ArrayList<>();
    errorDetails.add(t.toString());
    Arrays.asList(t.getStackTrace()).forEach((se) -> errorDetails.add(se.toString()));
    return errorDetails;
  }

  /**
   * Slots 1 to 5 are used, and slot 1 holds the newest file.
   */
  private File hsErrLogFile(final int number) {
    final String name = "hs_err.log." + number;
    return systemInfo.getProductDir().resolve(name).toFile();
  }

  /**
   * Strips the product name from the recorded "name version" text and compares the remainder with
   * the running version. A version that cannot be parsed counts as different, so the crash is not
   * classified.
   */
  private boolean isSameVersion(final PidMap.PidInfo pidInfo) {
    String pidProductVersion =
        pidInfo.getProductNameAndVersion().replace(projectProperties.getProductName(), "").trim();
    boolean isSame = false;
    SoftwareVersion currentVersion = new SoftwareVersion(projectProperties.getFormattedVersion());
    try {
      SoftwareVersion pidVersion =
          new SoftwareVersion(pidProductVersion);
      isSame = pidVersion.isSameAs(currentVersion);
    } catch (IllegalArgumentException ae) {
      logger.error("Could not check crash is from current version", ae);
    }

    return isSame;
  }

  private void processJvmCrashFiles(final boolean hsErrFileActions) {
    jvmCrashFiles.processCrashFiles(file -> {
      logger.debug("Processing JVM Crash: {}", file.getName());
      try {
        // For example, hs_err_pid1234.log gives pid 1234.
        final String pid = file.getName().replace("hs_err_pid", "").replace(".log", "");
        final Optional<PidMap.PidInfo> pidInfo = pidMap.getInfoForPid(pid);

        // A file whose pid is absent from PidMap is neither reported nor classified, but it is
        // still rotated when hsErrFileActions is true.
        if (pidInfo.isPresent()) {
          final String crashDetails = SFFileUtils.readFileToString(file);
          if (hsErrFileActions) {
            // Report the crash
            automaticCrashReporter.reportJvmCrash(pidInfo
                    .map(PidMap.PidInfo::getProductNameAndVersion).orElse(""),
                pidInfo.map(PidMap.PidInfo::getBuild).orElse(""),
                pidInfo.map(PidMap.PidInfo::getPlatform).orElse(""),
                pidInfo.map(PidMap.PidInfo::getJavaInfo).orElse(""),
                crashDetails);
          }

          // Match the logs against known issues
          if (isSameVersion(pidInfo.get())) {
            // Only JVM known errors are checked, by substring of the whole hs_err text, and the
            // first in list order wins.
            final Optional<KnownError> knownError = knownErrors.stream()
                .filter(KnownError::isJvmKnownError)
                .filter((ke) -> crashDetails.contains(ke.getErrorSig()))
                .findFirst();
            if (knownError.isPresent()) {
              detectedKnownErrors.put(pid, knownError.get());
            } else {
              final long fileCreationDateTime = SFFileUtils.getFileCreationDateInMillis(file);
              unknownJvmCrashes.put(pid, fileCreationDateTime);
            }
          } else {
            logger.info("Ignoring crash from older version. pid={}", pid);
          }
        }

        if (hsErrFileActions) {
          logger.info("Moving {}", file.getName());
          // Delete log 5 if present, shift logs 1..4 to 2..5, then move file to log 1
          File f;
          if ((f = hsErrLogFile(5)).exists()) {
            SFFileUtils.delete(f);
          }
          // The loop counts down so that each move targets a slot already vacated; for example, 4
          // moves to 5 before 3 moves to 4.
          for (int i = 4; i > 0; i--) {
            if ((f = hsErrLogFile(i)).exists()) {
              SFFileUtils.moveFile(f, hsErrLogFile(i + 1));
            }
          }
          SFFileUtils.moveFile(file, hsErrLogFile(1));
          // The pid's PidMap entry is cleared once its file has been archived, so the same pid is
          // not matched again.
          pidMap.clear(pid);
        }

      } catch (IOException ioe) {
        logger.error("Cannot process JVM Crash: {}", file.getName(), ioe);
      }
    });
  }

  /**
   * A file with no pid, including one with malformed JSON, is not classified but is still deleted
   * when applicationActions is true.
   */
  private void processApplicationCrashFiles(final boolean applicationActions) {
    applicationCrashFiles.processCrashFiles(file -> {
      logger.debug("Processing Application Crash: {}", file.getName());
      try {
        final CrashedDetails crashedDetails =
            CrashedDetails.fromJson(SFFileUtils.readFileToString(file)).orElse(new CrashedDetails());
        crashedDetails.getPid().ifPresent(pid -> {
          Optional<String> signature = crashedDetails.getSignature();
          if (signature.isPresent()) {
            final Optional<KnownError> knownError =
                findApplicationKnownError(signature.get());
            // A signature that is no longer in knownErrors falls back to an unknown crash, and the
            // full record is kept.
            knownError.ifPresentOrElse(
                ke -> detectedKnownErrors.put(pid, ke),
                () -> unknownApplicationCrashes.put(pid, crashedDetails)
            );
          } else {
            unknownApplicationCrashes.put(pid, crashedDetails);
          }
        });
        if (applicationActions) {
          logger.info("Deleting {}", file.getName());
          SFFileUtils.delete(file);
        }
      } catch (IOException ioe) {
        logger.error("Cannot process Application Crash: {}", file.getName(), ioe);
      }
    });
  }
}
