/*
 * Opens a URL in the system browser from the Swing event thread. open queues the work and returns
 * at once; the queued task first tries the AWT Desktop browse action through openWithDesktop, and
 * only when that action is unsupported or returns false does it start an OS-specific command
 * chosen by SystemUtils. Failures are logged and never reach the caller.
 */
package uk.co.mivotor.utils.utils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.urlutil.URLUtil;

/**
 * Provides utility methods for opening a url in the default system browser.
 * 
 */
public class BrowserOpener
{
    private static final Logger logger = LogManager.getLogger(BrowserOpener.class);
    private BrowserOpener()
    {
        // Not instantiable
    }
   
    /**
     * Open a url in the user's default browser.
     * @param url the url to open.
     */
    public static void open(String url)
    {   
        // Because the work is queued, open can be called from any thread, but the browser starts
        // only after the events already queued ahead of it.
        SwingUtilities.invokeLater(() ->
        {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
            {
                // A true return means browse was called without an exception; it does not confirm
                // that a browser window appeared.
                if (openWithDesktop(url))
                    return;
            }
                
            //Otherwise fallback to just running shell commands    
            String urlToOpen = url;
            logger.info("Opening in browser: " + urlToOpen);
    
            if (SystemUtils.IS_OS_MAC)
            {
                logger.debug("Opening url on MAC");
                try
                {
                    // Runtime.exec with a single string splits it on whitespace, so here and in
                    // the Windows branch the URL travels as one argument only while it contains no
                    // spaces.
                    Runtime.getRuntime().exec("open " + urlToOpen);
                }
                catch (IOException e)
                {
                    logger.warn("Failed to open browser for url " + urlToOpen + ", " + e, e);
                }
            }
            else if (SystemUtils.IS_OS_WINDOWS)
            {
                logger.debug("Opening url on Windows");
                try
                {
                    Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + urlToOpen);
                }
                catch (IOException e)
                {
                    logger.warn("Failed to open browser for url " + urlToOpen + ", " + e, e);
                }
            }
            else if (SystemUtils.IS_OS_UNIX)
            {
                logger.debug("Opening url on Unix");
                try
                {
                    final String[] BROWSERS = { "epiphany", "opera", "google-chrome", "firefox", "mozilla", "konqueror", "netscape", "opera", "links", "lynx" };

                    // The url is passed as a positional argument ($1) so the shell never interprets it
                    StringBuilder builder = new StringBuilder();
                    for (int count = 0; count < BROWSERS.length; count++)
                    {
                        if (count != 0) {
                            builder.append(" || ");
                        }
                        // With the first two entries this builds epiphany "$1" || opera "$1", so
                        // the shell tries each browser in turn and stops at the first that exits
                        // successfully.
                        builder.append(BROWSERS[count]).append(" \"$1\"");
                    }
                    String cmdString = builder.toString();
                    logger.warn(cmdString);
                    // The second "sh" fills $0 so the URL becomes $1; exec does not wait for the
                    // shell, so an IOException here only means the shell itself could not be
                    // started.
                    Runtime.getRuntime().exec(new String[] { "sh", "-c", cmdString, "sh", urlToOpen });
                }
                catch (IOException e)
                {
                    logger.warn("Failed to open browser for url " + urlToOpen + ", " + e, e);
                }
            }
            else
            {
                logger.warn("Failed to open, unknown Operating System");
            }
        });
    }
    
    /**
     * Turns any IOException, URISyntaxException or RuntimeException from conversion or browsing
     * into false so that open falls back to shell commands.
     */
    private static boolean openWithDesktop(String urlStr)
    {
        boolean ret = true;
        try
        {
            URI uri = URLUtil.urlStringToUri(urlStr);
            logger.info("Opening '" + uri + "' in browser (url was '" + uri.toASCIIString() + "')");
            Desktop.getDesktop().browse(uri);
        }
        catch (IOException e)
        {
            logger.warn(e.toString(), e);
            ret = false;
        }
        catch (URISyntaxException e)
        {
            logger.warn(e.toString(), e);
            ret = false;
        }
        catch (RuntimeException e)
        {
            logger.warn(e.toString(), e);
            ret = false;
        }
        return ret;  
    }
}
