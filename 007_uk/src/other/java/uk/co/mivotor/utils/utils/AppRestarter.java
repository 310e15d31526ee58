/*
 * Restarts the running application by building an OS-specific launch command, starting it on a
 * background task and then exiting the current JVM. restartApplication drives buildCommand.
 * buildCommand takes the executable from getCommand and, when the restart mode asks for it,
 * appends the JVM's own arguments, which parseJavaArgs cuts out of the sun.java.command property.
 * On macOS the command is wrapped in open -n, with --args before any forwarded arguments. On
 * Windows a subclass supplies the command, and on Linux the constructor's string is used.
 */
package uk.co.mivotor.utils.utils;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AppRestarter implements id536499388
{

    private static final Logger LOG = LogManager.getLogger(AppRestarter.class);

    /**
     * Launch command used as it stands on Linux; it is ignored on macOS and Windows.
     */
    private final String launchCommand;

    protected AppRestarter(String command)
    {
        launchCommand = command;
    }

    @Override
    public final void restartApplication(id1525003046 restartMode)
    {
        // Assemble the launch command
        List<String> command = buildCommand(restartMode == id1525003046.WITH_JAVA_ARGS);
        // Launch the new instance in the background
        uk.co.mivotor.utils.O.id1088776601.id1162298492.id1162298492(() -> launch(command), "App Restarter");
        // Close the current instance after starting a new one.
        if (id1675548606.id1162298492())
        {
            LOG.warn("System.exit() in AppRestarter::restartApplication()");
        }
        // Exit is unconditional; the check above only decides whether a warning is logged first.
        System.exit(0);
    }

    /**
     * Example on macOS with Java args: open, -n, the app path, --args, then each parsed argument;
     * other systems get only the command followed by the arguments.
     */
    private List<String> buildCommand(boolean addJavaArgs)
    {
        List<String> command = new ArrayList<>();
        if (SystemUtils.IS_OS_MAC)
        {
            command.add("open");
            command.add("-n");
        }
        command.add(getCommand());
        if (addJavaArgs)
        {
            if (SystemUtils.IS_OS_MAC)
            {
                command.add("--args");
            }
            command.addAll(parseJavaArgs());
        }
        return command;
    }

    private static void launch(List<String> command)
    {
        try
        {
            // An array is run without a shell, so each element is one argument; the null
            // environment and null directory inherit this process's own.
            Runtime.getRuntime().exec(command.toArray(new String[command.size()]), null, null);
        }
        catch (IOException e)
        {
            LOG.error(() -> "Error while trying to start the application", e);
        }
    }

    /**
     * Any OS other than macOS, Windows or Linux throws an AssertionError, so restartApplication
     * fails before it launches anything there.
     */
    @Override
    public final String getCommand()
    {
        String command;
        if (SystemUtils.IS_OS_MAC)
        {
            command = macAppPath();
        }
        else if (SystemUtils.IS_OS_WINDOWS)
        {
            command = getWindowsCommand();
        }
        else if (SystemUtils.IS_OS_LINUX)
        {
            command = launchCommand;
        }
        else
        {
            throw new AssertionError("Unidentified OS");
        }
        return command;
    }

    /**
     * Supplies the Windows launch command; getCommand consults it only when running on Windows.
     */
    protected abstract String getWindowsCommand();

    /**
     * On OS X the application path is taken as two levels above the "user.dir" property.
     */
    private static String macAppPath()
    {
        // Example: a user.dir of /x/App.app/Contents/Java yields /x/App.app; user.dir must be at
        // least two levels deep for both getParent calls to return a path.
        Path path = Paths.get(System.getProperty("user.dir")).getParent().getParent();
        return path.toFile().getAbsolutePath();
    }

    private static List<String> parseJavaArgs()
    {
        List<String> args = new ArrayList<>();
        // Needs sun.java.command to be set. If ".jar" is absent, the first token (the main class)
        // is skipped instead.
        String fullArgsLine = System.getProperty("sun.java.command");
        int indexOfJar = fullArgsLine.indexOf(".jar");
        // Arguments start right after the first ".jar" or, failing that, at the first space; with
        // neither, the line counts as having no arguments. Example: app.jar -x "a b" leaves -x "a
        // b".
        int argsStart = indexOfJar >= 0 ? indexOfJar + 4 : fullArgsLine.indexOf(' ');
        fullArgsLine = argsStart >= 0 ? fullArgsLine.substring(argsStart).trim() : "";
        // Start before the first character, the loop advances past any spaces first
        int currentIndex = -1, nextIndex = 0;
        // A remaining line of length 0 or 1 yields no arguments. Example: -x "a b" first cuts -x
        // up to the space at index 2, then skips to the quote at 3 and cuts through the closing
        // quote at 6, giving [-x, "a b"].
        while (currentIndex < fullArgsLine.length() && fullArgsLine.length() > 1)
        {
            do
            {
                currentIndex++;
            } while (fullArgsLine.charAt(currentIndex) == ' ');
            if (fullArgsLine.charAt(currentIndex) == '"')
            {
                // The token runs through the closing quote, so the quotes stay part of the
                // argument.
                nextIndex = fullArgsLine.indexOf("\"", currentIndex + 1) + 1;
            }
            else
            {
                nextIndex = fullArgsLine.indexOf(" ", currentIndex + 1);
            }
            // No space was found, so the token runs to the end of the line.
            if (nextIndex == -1)
            {
                nextIndex = fullArgsLine.length();
            }
            args.add(fullArgsLine.substring(currentIndex, nextIndex));
            currentIndex = nextIndex;
        }
        return args;
    }

}
