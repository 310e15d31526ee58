package uk.co.mivotor.utils.utils;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.O.ShutdownHooks;

/**
 * Restart the application, after quitting.
 * The new instance is launched from a shutdown hook, after which the current instance exits.
 */
public abstract class AppRestarter implements Restarter {

    private final static Logger logger = LogManager.getLogger(AppRestarter.class);

    /** Path to the launchable on Linux. */
    private final String executablePath;

    protected AppRestarter(final String executablePath) {
        this.executablePath = executablePath;
    }

    /**
     * Restart the application, where the different launching options will initialise the product in a certain way.
     */
    @Override
    public void restart(final RestartMode mode) {
        final List<String> commands = new ArrayList<>();

        // On macOS the app bundle is opened with "open -n", which starts a new instance even if
        // one is running.
        if (SystemUtils.IS_OS_MAC) {
            commands.add("open");
            commands.add("-n");
        }

        commands.add(this.getExecutablePath());

        if (mode == RestartMode.WITH_JAVA_ARGS) {
            if (SystemUtils.IS_OS_MAC) {
                // On macOS, arguments after "--args" are passed to the application rather than
                // read by open.
                commands.add("--args");
            }
            // re-use the arguments that followed the jar on the current command line
            final List<String> params = new ArrayList<>();
            String command = System.getProperty("sun.java.command");
            // Takes everything after the first ".jar" in the launch command; e.g. "app.jar -a \"x
            // y\"" gives "-a \"x y\"".
            final int jarIndex = command.indexOf(".jar");
            String args = jarIndex == -1 ? "" : command.substring(jarIndex + 4).trim();
            for (int startIndex = 0; startIndex < args.length() && args.length() > 1; ) {
                // Skip the spaces before the next token.
                while (args.charAt(startIndex) == ' ') {
                    startIndex++;
                }
                int endIndex;
                // A quoted argument runs to and includes the closing quote, so spaces inside
                // quotes stay in one parameter.
                if (args.charAt(startIndex) == '"') {
                    endIndex = args.indexOf("\"", startIndex + 1) + 1;
                } else {
                    endIndex = args.indexOf(" ", startIndex + 1);
                }
                if (endIndex == -1) {
                    endIndex = args.length();
                }
                params.add(args.substring(startIndex, endIndex));
                startIndex = endIndex;
            }
            commands.addAll(params);
        }

        // The new process is started from a shutdown hook so it launches only as this JVM exits.
        ShutdownHooks.INSTANCE.register(() -> {
            try {
                String[] commandArray = new String[commands.size()];
                commandArray = commands.toArray(commandArray);
                final Runtime runtime = Runtime.getRuntime();
                runtime.exec(commandArray, null, null);
            } catch (final IOException e) {
                logger.error(() -> "Error while trying to restart the application", e);
            }
        }, "App Restarter");

        if (TestContext.isUnitTest()) {
            logger.warn("System.exit() in AppRestarter::restartApplication()");
        }
        // Exit always follows, even in unit tests, where only a warning is logged first.
        System.exit(0);
    }

    /** Provide a platform dependent path to the application. */
    @Override
    public final String getExecutablePath() {
        if (SystemUtils.IS_OS_MAC) {
            return macAppPath();
        } else if (SystemUtils.IS_OS_WINDOWS) {
            return windowsExecutablePath();
        } else if (SystemUtils.IS_OS_LINUX) {
            return this.executablePath;
        } else {
            final AssertionError error = new AssertionError("Unidentified OS");
            throw error;
        }
    }

    /** We need the executable path to restart the app on windows */
    protected abstract String windowsExecutablePath();

    private static String macAppPath() {
        // Two levels above the working directory is taken as the app bundle path.
        return Paths.get(System.getProperty("user.dir"))
                .getParent().getParent()
                .toFile().getAbsolutePath();
    }

}
