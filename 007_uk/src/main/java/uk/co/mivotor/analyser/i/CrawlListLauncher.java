package uk.co.mivotor.analyser.i;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Provides functionality to launch the Spider application with a list of URLs to crawl.
 * <p>
 * This class handles the creation of temporary files containing URL lists and
 * platform-specific logic for launching the Spider application via the appropriate
 * launcher. It uses the command line argument "--crawl-list" to instruct the
 * application that it should crawl the URLs contained in the specified file.
 *
 */
public final class CrawlListLauncher
{
    private static final Logger LOGGER = LogManager.getLogger(CrawlListLauncher.class);
    /**
     * The directory is resolved once, when the class loads, and every crawl-list file goes there.
     */
    private static final Path TEMP_DIR = AppDirs.getInstance().getTempDir();

    private CrawlListLauncher()
    {

    }

    /**
     * Launches the Spider application with the given list of URLs.
     * <p>
     * This method creates a temporary file containing the URLs and launches
     * the Spider application with the "--crawl-list" argument pointing to that file.
     *
     * @param crawlList the list of URLs to be crawled
     * @return {@code true} if the application was launched successfully,
     * {@code false} if the launch failed
     */
    public static boolean launchCrawlList(final List<String> crawlList)
    {
        boolean result = false;
        try
        {
            // A new file is written on every call and is never deleted here.
            Path path = writeCrawlList(crawlList);
            // Passes the file path as a separate argument, so the launcher command does not depend
            // on what is inside the file.
            result = platformLauncher().launch("--crawl-list",
                                               path.toString());
        }
        catch (IOException exception)
        {
            // Only the file write is caught here; launcher failures come back as false and are
            // logged by the launcher itself.
            LOGGER.error("Could not create crawl list file", exception);
        }
        return result;
    }

    /**
     * Creates a temporary file containing the list of URLs to be crawled.
     * <p>
     * The temporary file is created in a temp directory with a unique name
     * starting with "crawl_list" and ending with ".txt" suffix. Each URL is
     * written as a separate line in the file.
     *
     * @param result the list of URLs to write to the file
     * @return the path to the created temporary file
     * @throws IOException if the file cannot be created or written to
     */
    private static Path writeCrawlList(final List<String> result) throws IOException
    {
        // The random middle part of the name keeps concurrent calls from overwriting each other's
        // lists.
        final Path path = Files.createTempFile(TEMP_DIR, "crawl_list", ".txt");
        // Writes one URL per line in UTF-8; an empty list produces an empty file that is still
        // passed to the launcher.
        Files.write(path, result);
        return path;
    }

    /**
     * Determines the appropriate platform-specific Spider launcher based on the
     * current operating system.
     * <p>
     * This method examines the system properties to identify the operating system
     * and returns the corresponding launcher implementation:
     * <ul>
     *   <li>MacLauncher for macOS</li>
     *   <li>WindowsLauncher for Windows</li>
     *   <li>LinuxLauncher for Linux</li>
     *   <li>UnsupportedLauncher for unrecognized operating systems</li>
     * </ul>
     *
     * @return a non-null SpiderLauncher implementation appropriate for the current platform
     */
    @Nonnull
    private static SpiderLauncher platformLauncher()
    {
        final SpiderLauncher launcher;
        // macOS is checked first, and each launcher is stateless, so a new one is created per
        // call.
        if (SystemUtils.IS_OS_MAC)
        {
            launcher = new MacLauncher();
        }
        else if (SystemUtils.IS_OS_WINDOWS)
        {
            launcher = new WindowsLauncher();
        }
        else if (SystemUtils.IS_OS_LINUX)
        {
            launcher = new LinuxLauncher();
        }
        else
        {
            LOGGER.warn("Unknown operating system");
            // This branch makes an unrecognised OS end in a false result instead of an exception.
            launcher = new UnsupportedLauncher();
        }
        return launcher;
    }
}
