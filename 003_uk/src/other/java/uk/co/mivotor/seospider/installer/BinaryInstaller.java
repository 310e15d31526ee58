/*
 * Installs a bundled native library into the app settings directory once and reports whether it is
 * ready. cleanUp calls the subclass's extract only when the marker file is absent, then writes the
 * marker. hasCompleted and checkStatus read the started and failed flags that cleanUp sets, so
 * they pass only after cleanUp has run in this process. Messages from the whole cause chain of a
 * failure are collected in errors for display.
 */
package uk.co.mivotor.seospider.installer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.EmbeddedBrowserConfig;
import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.library.LibraryFiles;
import uk.co.mivotor.utils.utils.Verdict;

public abstract class BinaryInstaller implements LibraryFiles
{
    private static final Logger logger = LogManager.getLogger(BinaryInstaller.class);
    private final String name;
    /**
     * Grows with each handleError call and is never cleared.
     */
    private final List<String> errors = new ArrayList<>();
    /**
     * Set once cleanUp begins on an enabled library. checkStatus uses it to tell an install that
     * failed from one that never ran.
     */
    private boolean started = false;
    private boolean failed = false;

    protected BinaryInstaller(String name)
    {
        this.name = name;
    }

    @Override
    public final void cleanUp(Path appSettingsDir)
    {
        if (isLibraryEnabled())
        {
            StopWatch stopWatch = new StopWatch();
            stopWatch.start();

            logger.info("Making sure {} binaries are in place", name);
            try
            {
                started = true;

                // The marker is written only after extract returns. An extract that throws leaves
                // no marker, so the next run extracts again.
                if (!libraryExists(appSettingsDir))
                {
                    Path tempDir = getLibraryDir(appSettingsDir);
                    extract(tempDir);
                }

                // Runs even when the files were already present. A failure here is only logged,
                // which leaves libraryExists false and so hasCompleted false.
                writeInitFlag(appSettingsDir);
                logger.info("{} binaries are now in place {}", name, stopWatch.elapsed());
            }
            catch (IOException e)
            {
                logger.warn("Exception initialising {}: {} {}", name, e, stopWatch.elapsed(), e);
                failed = true;
                handleError(e);
            }
        }
    }

    @Override
    public final boolean hasCompleted(Path appSettingsDir)
    {
        return isLibraryEnabled() && started && libraryExists(appSettingsDir) && !failed;
    }

    @Override
    public final boolean libraryExists(Path appSettingsDir)
    {
        return Files.exists(getMarkerFile(appSettingsDir));
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final void handleError(Throwable e)
    {
        // Walks the cause chain and adds each non-null localized message. An IOException "a"
        // caused by one with message "b" adds "a" then "b".
        Throwable throwable = e;
        while (throwable != null)
        {
            if (throwable.getLocalizedMessage() != null)
                errors.add(throwable.getLocalizedMessage());
            throwable = throwable.getCause();
        }
    }

    public final List<String> getErrors()
    {
        return Collections.unmodifiableList(errors);
    }

    public final Verdict checkStatus(Path appSettingsDir, EmbeddedBrowserConfig embeddedBrowserConfig)
    {
        Verdict status = Verdict.pass();

        // Passes only when hasCompleted holds. Otherwise, with the embedded browser enabled, an
        // install that started gets a generic failure and one that never started gets the
        // subclass's not-supported text. With the browser disabled it gets the disabled text.
        if (!hasCompleted(appSettingsDir))
        {
            if (embeddedBrowserConfig.isEnabled())
                status = started ? Verdict.fail("An unexpected error has occurred.") : Verdict.fail(notSupportedMessage());
            else
                status = Verdict.fail(disabledMessage());
        }

        return status;
    }

    // Abstract
    protected abstract void extract(Path installDir) throws IOException;
    protected abstract String disabledMessage();
    protected abstract String notSupportedMessage();

    // Private
    private void writeInitFlag(Path appSettingsDir)
    {
        try
        {
            FileUtils2.touch(getMarkerFile(appSettingsDir).toFile());
        }
        catch (IOException e)
        {
            logger.warn(() -> "Error creating fully initialised flag: " + e, e);
        }
    }
}
