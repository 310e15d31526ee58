/*
 * Handles crashes across application runs. The constructor, run at startup, records this process
 * in the PidMap, picks up a JVM crash log named like hs_err_pidN.log from the crash folder, turns
 * it into a JVM report and retries pending reports through AutomaticCrashReporter. As the uncaught
 * exception handler it logs the failure, files an application report, writes a crashed.txt
 * indication file and exits the process. On the next start the indication file, the known-error
 * signatures and getUnknownErrorCompletedCallback let the UI describe the previous crash and tidy
 * up afterwards.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Semaphore;
import java.util.function.Consumer;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.boostrap.PidMap;
import uk.co.mivotor.utils.functional.Callback;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.io.ExitFileDeleter;
import uk.co.mivotor.utils.io.SFFileUtils;

public class CrashHandler implements Thread.UncaughtExceptionHandler
{
    private static final Logger logger = LogManager.getLogger(CrashHandler.class.getName());

    private final SystemInfo systemInfo;
    private final IndicationFile indicationFile;
    private final File jvmCrashFile;
    private final List<KnownError> knownErrors;
    private final String extraInfo;
    private final String logDirectory;
    /**
     * A single permit, so only one non-OOM uncaught exception is handled at a time.
     */
    private final Semaphore uncaughtSemaphore = new Semaphore(1);
    /**
     * This flag and logLevel are changed only by ignoreCrashes.
     */
    private boolean crashReportingEnabled = true;
    private Level logLevel = Level.FATAL;
    private final AutomaticCrashReporter crashReporter;

    public CrashHandler(SystemInfo systemInfo, OneInstanceChecker instanceChecker,
            String crashFolder, List<KnownError> knownErrors, String extraInfo)
    {
        this.systemInfo = systemInfo;
        this.logDirectory = crashFolder;
        this.indicationFile = new IndicationFile(crashFolder + File.separator + "crashed.txt", systemInfo.getApplicationBuild());
        this.knownErrors = knownErrors;
        this.extraInfo = extraInfo;

        crashReporter = new AutomaticCrashReporter(this.logDirectory);

        final PidMap pidMapStore = new PidMap(crashFolder);
        pidMapStore.addInfoForCurrentPid(systemInfo);

        final File logDirectoryFile = new File(crashFolder);
        // Matches names such as hs_err_pid1234.log; only the first file of the returned list is
        // reported and kept as jvmCrashFile.
        List<File> jvmCrashes =
                SFFileUtils.listFiles(logDirectoryFile,
                        file -> file.getName().matches("hs_err_pid[0-9]+\\.log"));

        if (!jvmCrashes.isEmpty())
        {
            this.jvmCrashFile = jvmCrashes.get(0);
            try
            {
                // Strips the fixed parts of the name, so hs_err_pid1234.log gives "1234"; with no
                // entry for that pid every report field becomes an empty string.
                Optional<PidMap.PidInfo> pidInfo = pidMapStore.getInfoForPid(jvmCrashFile.getName()
                        .replace("hs_err_pid", "").replace(".log", ""));
                String errorLog = SFFileUtils.readFileToString(jvmCrashFile);
                crashReporter.reportJvmCrash(
                        pidInfo.map(PidMap.PidInfo::getVersion).orElse(""),
                        pidInfo.map(PidMap.PidInfo::getBuild).orElse(""),
                        pidInfo.map(PidMap.PidInfo::getPlatform).orElse(""),
                        pidInfo.map(PidMap.PidInfo::getJavaInfo).orElse(""),
                        errorLog
                );
            } catch (IOException e) {
                logger.warn("Unable to read JVM crash file: " + e, e);
            }
        }
        else
            this.jvmCrashFile = null;

        // Runs after reportJvmCrash, so a JVM report just saved as pending is also sent here
        // asynchronously.
        crashReporter.sendReportIfPending();

        // Entries for other pids are cleared only when this is the sole running instance.
        if (instanceChecker.isOnlyInstance())
        {
            pidMapStore.clearOthers();
        }
    }


    /**
     * After this call, uncaught exceptions are logged at DEBUG and the handler returns without
     * reporting or exiting, so only the failing thread ends.
     */
    public void ignoreCrashes()
    {
        crashReportingEnabled = false;
        logLevel = Level.DEBUG;
    }


    @Override
    public void uncaughtException(Thread thread, Throwable e)
    {
        // An OutOfMemoryError skips the semaphore so it is handled even while another exception
        // holds the permit.
        if (e instanceof OutOfMemoryError)
        {
            // Handle OOM directly, without waiting on the semaphore
            uncaughtExceptionImpl(thread, e);
        }
        else
        {
            try
            {
                // The permit is released only on the ignored path; when handling goes past the
                // ignore check it ends in System.exit, so a second thread arriving meanwhile waits
                // here until the process exits.
                uncaughtSemaphore.acquire();
                uncaughtExceptionImpl(thread, e);
            }
            catch (InterruptedException ie)
            {
                logger.debug("Received interrupt whilst waiting on uncaught exception semaphore " + ie, ie);
                Thread.currentThread().interrupt();
            }
        }
    }


    public void uncaughtExceptionImpl(Thread thread, Throwable e)
    {
        String applicationNamePlusVersionStr = systemInfo.getApplicationNameAndVersion();
        String build = systemInfo.getApplicationBuild();
        String platform = systemInfo.getPlatformInfo();
        String java = systemInfo.getJavaInfo();
        String baseAppInfo =
                "Application Failed" + "\n\t"
                        + "Version: " + applicationNamePlusVersionStr + "\n\t"
                        + "Build: " + build + "\n\t"
                        + "Platform: " + platform + "\n\t"
                        + "Java: " + java;

        String stackTrace = ExceptionUtils.getStackTrace(e);
        String threadStr = thread.toString();
        String appSummaryStr = "Thread: " + threadStr;
        logger.log(logLevel, baseAppInfo);
        logger.log(logLevel, appSummaryStr, e);

        // Crashes matching one of these signatures are not reported
        Throwable ex = e;
        // Signatures are matched as substrings against the throwable's toString and its own
        // frames, not its causes; an IncompatibleClassChangeError matches through its toString
        // alone.
        List<String> mustMatchOne = Arrays.asList("Win32ShellFolder2.pidlsEqual",
                "java.lang.IncompatibleClassChangeError");
        boolean ignoreCrash = mustMatchOne.stream().anyMatch(signature ->
            getStackLines(ex).stream().anyMatch(stackLine ->
                stackLine.contains(signature)));

        if (ignoreCrash || !crashReportingEnabled)
        {
            uncaughtSemaphore.release();
            return;
        }
        
        // The report is filed before the indication file check, so it is sent even when an
        // indication file already exists.
        crashReporter.reportApplicationCrash(applicationNamePlusVersionStr, build, platform, java, threadStr, stackTrace);
        // The first crash's indication file is kept; later crashes do not overwrite it while it
        // exists.
        if (!indicationFile.existsNow())
        {
            String stackTraceContents = appSummaryStr + stackTrace;

            // Work out if it's a known error; if so only its signature is recorded
            List<String> stackLines = getStackLines(e);

            // Takes the first stack line, in order, containing any known signature; only that
            // signature is stored, so getKnownError can later find it in the file by substring
            // search.
            String knownErrorSig = stackLines.stream().map(this::findKnownError).filter(Objects::nonNull).findFirst().map(KnownError::getErrorSig).orElse("");
            if (!knownErrorSig.isEmpty())
            {
                indicationFile.create(knownErrorSig);
            }
            else
            {
                indicationFile.create(baseAppInfo + System.lineSeparator() + stackTraceContents);
            }
        }

        if (GuiTests.areRunning())
        {
            ExitFileDeleter.disableFileDeletionOnExit();
        }

        // Status 1 ends the JVM from the handling thread; nothing after this runs.
        System.exit(1);
    }


    public String getCrashLog()
    {
        return this.indicationFile.getContents();
    }


    /**
     * Returns null when the indication file contains no known signature.
     */
    public KnownError getKnownError()
    {
        return this.findKnownError(this.indicationFile.getContents());
    }

    /**
     * Returns null when neither an indication file from this version was present at startup nor a
     * JVM crash log was found; the Boolean passed to the returned callback is never read.
     */
    public Consumer<Boolean> getUnknownErrorCompletedCallback()
    {
        Consumer<Boolean> ret = null;

        // First condition: a crash report from the current application version
        // was present at startup.
        // Second condition: log file for JVM crash exists.
        // If neither is true, no callback is returned.
        if (indicationFile.wasPresentAtStartup() && indicationFile.isFromCurrentVersion()) // Application crash
        {
            // Application crash: there is nothing to tidy, so the callback does nothing.
            ret = (crashLogSentOrNotSent) -> {};
        }
        else if(jvmCrashFile != null) // JVM crash
        {
            ret = (crashLogsSentSuccessfully) ->
            {
                if(jvmCrashFile != null && this.jvmCrashFile.exists()) {
                    try
                    {
                        File file;
                        // Rotation keeps five old JVM logs: hs_err.log.5 is deleted, .4 moves to
                        // .5 and so on down to .1 moving to .2, then the current crash log becomes
                        // hs_err.log.1 so it is not reported again.
                        if ((file = new File(logDirectory + File.separator + "hs_err.log.5")).exists()) {
                            SFFileUtils.delete(file);
                        }
                        for (int i = 4; i > 0; i--) {
                            if ((file = new File(logDirectory + File.separator + "hs_err.log." + i)).exists()) {
                                SFFileUtils.moveFile(file, new File(logDirectory + File.separator + "hs_err.log." + (i + 1)));
                            }
                        }
                        SFFileUtils.moveFile(this.jvmCrashFile, new File(logDirectory + File.separator + "hs_err.log.1"));
                    }
                    catch (IOException e)
                    {
                        // An IOException stops the rotation at that step, leaving the remaining
                        // files where they were.
                        logger.warn("Exception moving a log file: " + e, e);
                    }
                }
            };
        }
        return ret;
    }
    
    public void addKnownError(String errorSig, Callback callback)
    {
        // Appends to the list given to the constructor, so that list must accept additions.
        this.knownErrors.add(KnownError.createReportableKnownError(errorSig, callback));
    }


    public SystemInfo getSystemInfo()
    {
        return this.systemInfo;
    }


    // --- Crash log send dialog keys

    public String getSendCrashLogsTitle()
    {
        return UiStrings.translate("sendcrashlogs.title");
    }


    public String getSimpleCrashLogsSendMessage()
    {
        // Arguments fill the translated message in the order given; the other dialog getters
        // follow the same pattern with the support email added.
        return UiStrings.translate("sendcrashlogs.simple.message", systemInfo.getApplicationName(), extraInfo);
    }


    public String getSimpleCrashLogsSendFailedMessage()
    {
        return UiStrings.translate("sendcrashlogs.simple.failed.message", systemInfo.getApplicationName(), systemInfo.getSupportEmail(), extraInfo);
    }


    public String getEmailCrashLogsMessage()
    {
        return UiStrings.translate("sendcrashlogs.email.message", systemInfo.getApplicationName(), systemInfo.getSupportEmail(), extraInfo);
    }


    public String getCliEmailCrashLogsMessage()
    {
        return UiStrings.translate("sendcrashlogs.cli.email.message", systemInfo.getApplicationName(), systemInfo.getSupportEmail(), extraInfo);

    }


    /**
     * Returns the first entry, in list order, whose signature is contained in the text, or null
     * when none is.
     */
    private KnownError findKnownError(String textToSearch)
    {
        KnownError ret = null;
        for (KnownError potential : this.knownErrors)
        {
            if (textToSearch.contains(potential.getErrorSig()))
            {
                ret = potential;
                break;
            }
        }
        return ret;
    }


    private static List<String> getStackLines(Throwable t)
    {
        // Entry 0 is the throwable's toString, then one entry per frame; causes and suppressed
        // exceptions are not included.
        List<String> ret = new ArrayList<>();
        StackTraceElement[] st = t.getStackTrace();
        ret.add(t.toString());
        Arrays.asList(st).forEach(ste -> ret.add(ste.toString()));
        return ret;
    }
}
