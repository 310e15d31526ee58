package uk.co.mivotor.utils.utils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.function.Consumer;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class UrlOpener
{

    private static final Logger LOG = LogManager.getLogger(UrlOpener.class);

    private static Consumer<String> testHandler;

    private UrlOpener()
    {
    }

    public static void openUrl(String url)
    {
        // Check for test first
        if (testHandler != null && GuiTests.areRunning())
        {
            LOG.info("Routing URL to test handler: {}", url);
            testHandler.accept(url);
            return;
        }

        // Open in a non-blocking way
        SwingUtilities.invokeLater(() -> {

            // Falls back to OS commands when Desktop browsing is unsupported or fails.
            if (!canBrowse() || !browseDesktop(url))
            {
                openFallback(url);
            }
        });
    }

    private static boolean canBrowse()
    {
        return Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
    }

    private static boolean browseDesktop(String url)
    {
        boolean success = false;
        try
        {
            uk.co.mivotor.utils.X.SfUri link = new uk.co.mivotor.utils.X.SfUri(url);
            LOG.info("Opening {} in browser (url was '{}')", link, url);
            Desktop.getDesktop().browse(link.getUri());
            success = true;
        }
        // SfUri throws its URISyntaxException undeclared (SneakyThrows), so Exception is caught.
        catch (Exception e)
        {
            LOG.warn("Failed to open %s in browser".formatted(url), e);
        }
        return success;
    }

    private static void openFallback(String url)
    {
        LOG.info("Opening in browser: " + url);

        if (SystemUtils.IS_OS_MAC)
        {
            openOnMac(url);
        }
        else if (SystemUtils.IS_OS_WINDOWS)
        {
            openOnWindows(url);
        }
        else if (SystemUtils.IS_OS_UNIX)
        {
            openOnUnix(url);
        }
        else
        {
            LOG.warn("Failed to open, unknown Operating System");
        }
    }

    /**
     * Method to open the given url on a MAC.
     *
     * @param urlStr is the url to open the browser to
     */
    private static void openOnMac(String urlStr)
    {
        LOG.debug("Opening url on MAC");
        try
        {
            String[] cmd = {"open", urlStr};
            Runtime.getRuntime().exec(cmd);
        }
        catch (IOException e)
        {
            LOG.warn("Failed to open browser for url " + urlStr + ", " + e, e);
        }
    }

    /**
     * Method to open the given url on WINDOWS.
     *
     * @param urlStr is the url to open the browser to
     */
    private static void openOnWindows(String urlStr)
    {
        LOG.debug("Opening url on Windows");
        try
        {
            // The first element is passed as one program name, spaces included.
            String[] cmd = {"rundll32 url.dll,FileProtocolHandler", urlStr};
            Runtime.getRuntime().exec(cmd);
        }
        catch (IOException ex)
        {
            LOG.warn("Failed to open browser for url " + urlStr + ", " + ex, ex);
        }
    }

    /**
     * Method to open the given url on a UNIXy system.
     *
     * @param urlStr is the url to open the browser to
     */
    private static void openOnUnix(String urlStr)
    {
        LOG.debug("Opening url on Unix");
        try
        {
            String[] browsers = {
                "google-chrome", "firefox", "mozilla", "opera",
                "epiphany", "konqueror", "netscape",
                "links", "lynx"
            };

            // The url is passed to the shell as a positional argument ($1), not spliced into the script
            StringBuilder cmd = new StringBuilder();
            for (int i = 0; i < browsers.length; i++)
            {
                if (i == 0)
                {
                    cmd.append(browsers[i]);
                }
                else
                {
                    cmd.append(" || ").append(browsers[i]);
                }
                cmd.append(" \"").append("$1").append("\"");
            }

            LOG.warn(cmd.toString());

            // If the first didn't work, try the next browser and so on
            String[] browsersArray = {"sh", "-c", cmd.toString(), "sh", urlStr};
            Runtime.getRuntime().exec(browsersArray);
        }
        catch (IOException ex)
        {
            LOG.warn("Failed to open browser for url " + urlStr + ", " + ex, ex);
        }
    }
}
