package uk.co.mivotor.utils.utils;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.shutdown.ShutdownHookManager;

public abstract class AbstractAppRestarter implements AppRestarter {
    private static final Logger logger = LogManager.getLogger(AbstractAppRestarter.class);

    private final String appPath;

    protected AbstractAppRestarter(String appPath) {
        this.appPath = appPath;
    }

    @Override
    public void restartApplication(RestartType restartType) {
        // Builds the relaunch command; on macOS "open -n" starts a new instance even while one is
        // running.
        final List<String> cmd = new ArrayList<>();

        if (SystemUtils.IS_OS_MAC) {
            cmd.add("open");
            cmd.add("-n");
        }

        cmd.add(getAppPath());

        // pass the arguments of the current run on to the new instance
        if (restartType == RestartType.WITH_JAVA_ARGS) {

            if (SystemUtils.IS_OS_MAC) {
                // On macOS, open passes the arguments after "--args" to the application.
                cmd.add("--args");
            }

            // Horrific parsing of command line args to end up reconstructing the [space] separated list with any quoted phrases kept in a single list item.
            final List<String> orderedArgs = new ArrayList<>();
            final String javaCommand = System.getProperty("sun.java.command");

            // Assumption, the file name of the app command call ends in .jar
            String spaceSeparatedArgs = javaCommand.substring(javaCommand.indexOf(".jar") + 4).trim();

            // Break the arg string into terms [or phrases if enclosed by double quotes].
            int nextSpace;
            // Inputs of length 0 or 1 are skipped entirely; a single-character argument is
            // therefore never passed on.
            for (int cursor = -1; cursor < spaceSeparatedArgs.length() && spaceSeparatedArgs.length() > 1; cursor = nextSpace) {

                // Skip the spaces before the next term.
                do {
                    cursor++;
                } while (spaceSeparatedArgs.charAt(cursor) == ' ');

                // If it's a quoted phrase, go to the next quotation mark, else go to the next space.
                if (spaceSeparatedArgs.charAt(cursor) == '"') {
                    // The +1 keeps the closing quote in the term. With no closing quote, indexOf
                    // gives -1 and nextSpace becomes 0, which is not -1 and makes substring throw.
                    nextSpace = spaceSeparatedArgs.indexOf("\"", cursor + 1) + 1;
                } else {
                    nextSpace = spaceSeparatedArgs.indexOf(" ", cursor + 1);
                }

                // If that's the last term, set the index of the next space to be the end of the String.
                if (nextSpace == -1) {
                    nextSpace = spaceSeparatedArgs.length();
                }

                // Grab the term.
                orderedArgs.add(spaceSeparatedArgs.substring(cursor, nextSpace));

            }
            cmd.addAll(orderedArgs);
        }

        // The new process starts from a shutdown hook, so the launch only happens after the
        // System.exit below begins shutdown.
        ShutdownHookManager.INSTANCE.add(() -> {
            // the command is passed as separate pieces so that paths with spaces work
            try {
                Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]), null, null);
            } catch (IOException e) {
                logger.error(() -> "Error while trying to restart the application", e);
            }
        }, "App Restarter");

        if (GuiTests.areRunning()) {
            logger.warn("System.exit() in AppRestarter::restartApplication()");
        }
        System.exit(0);
    }

    @Override
    public String getAppPath() {
        String result;
        if (SystemUtils.IS_OS_MAC) {
            // On macOS the working directory is taken to be two levels inside the app bundle, so
            // its grandparent is the bundle passed to "open".
            result = Paths.get(System.getProperty("user.dir")).getParent().getParent().toFile().getAbsolutePath();
        } else if (SystemUtils.IS_OS_WINDOWS) {
            result = getWindowsAppPath();
        } else if (SystemUtils.IS_OS_LINUX) {
            result = appPath;
        } else {
            throw new AssertionError("Unidentified OS");
        }
        return result;
    }

    protected abstract String getWindowsAppPath();
}
