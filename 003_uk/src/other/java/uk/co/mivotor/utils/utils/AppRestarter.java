/*
 * Restarts the application by launching its executable as a new process and then exiting this JVM.
 * On macOS the bundle is started through open -n, with --args placed before any forwarded
 * arguments. With WITH_JAVA_ARGS, the arguments after the .jar in sun.java.command are split and
 * passed on. The exec runs on a separate thread while the caller waits on a latch for it to return
 * or fail. Subclasses supply only the Windows executable path.
 */
package uk.co.mivotor.utils.utils;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.threading.ThreadRunner;

public abstract class AppRestarter implements ApplicationRestarter {

    private static final Logger logger = LogManager.getLogger(AppRestarter.class);
    private final String executablePath;

    protected AppRestarter(String executablePath) {
        this.executablePath = executablePath;
    }

    @Override
    public void restart(LaunchOption launchOption) {
        List<String> args = new ArrayList<>();
        if (SystemUtils.IS_OS_MAC) {
            args.add("open");
            args.add("-n");
        }
        args.add(getExecutablePath());
        if (launchOption == LaunchOption.WITH_JAVA_ARGS) {
            if (SystemUtils.IS_OS_MAC) {
                args.add("--args");
            }
            List<String> javaArgs = new ArrayList<>();
            String command = System.getProperty("sun.java.command");
            // Arguments start after the first ".jar". E.g. "app.jar -x "a b"" leaves -x "a b" once
            // trimmed.
            int argumentPos = command.indexOf(".jar") + 4;
            command = command.substring(argumentPos).trim();
            // pos sits just before each argument, as the loop steps past it first.
            int pos = -1;
            while (pos < command.length() && command.length() > 1) {
                // Moves past the previous argument's end and any spaces to the next argument's
                // first character.
                do {
                    pos++;
                } while (command.charAt(pos) == ' ');
                int newPos;
                // A quoted argument runs to its closing quote and keeps both quotes. E.g. in -x "a
                // b", pos 3 is the opening quote and the closing one is at 7, so newPos is 8 and
                // the argument is "a b" with its quotes.
                if (command.charAt(pos) == '\"') {
                    newPos = command.indexOf("\"", pos + 1) + 1;
                } else {
                    newPos = command.indexOf(" ", pos + 1);
                }
                // An unquoted last argument has no following space, so it runs to the end of the
                // command.
                if (newPos == -1) {
                    newPos = command.length();
                }
                String arg = command.substring(pos, newPos);
                javaArgs.add(arg);
                pos = newPos;
            }
            args.addAll(javaArgs);
        }

        // The latch makes restart wait until exec has returned or thrown, so System.exit does not
        // run before the launch attempt ends.
        final CountDownLatch execDone = new CountDownLatch(1);
        ThreadRunner.INSTANCE.start(() -> {
            try {
                Runtime.getRuntime().exec(args.toArray(new String[args.size()]), null, null);
            } catch (IOException e) {
                logger.error(() -> "Error while trying to restart the application", e);
            } finally {
                execDone.countDown();
            }
        }, "App Restarter");
        try {
            execDone.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the exit below still follows.
            Thread.currentThread().interrupt();
        }

        if (Environment.isDevelopment()) {
            logger.warn("System.exit() in AppRestarter::restartApplication()");
        }
        // Exits once the attempt to start the new process has finished.
        System.exit(0);
    }

    @Override
    public final String getExecutablePath() {
        final String executablePath;
        if (SystemUtils.IS_OS_MAC) {
            executablePath = getMacAppBundlePath();
        } else if (SystemUtils.IS_OS_WINDOWS) {
            executablePath = getWindowsExecutablePath();
        } else if (SystemUtils.IS_OS_LINUX) {
            executablePath = this.executablePath;
        } else {
            // Any OS other than macOS, Windows or Linux fails with an AssertionError.
            throw new AssertionError("Unidentified OS");
        }
        return executablePath;
    }

    protected abstract String getWindowsExecutablePath();

    /**
     * Goes two directories above the working directory. E.g. a working directory of
     * /Apps/X.app/Contents/MacOS gives /Apps/X.app.
     */
    private static String getMacAppBundlePath() {
        final String workingDirectory = System.getProperty("user.dir");
        final Path currentPath = Paths.get(workingDirectory);
        Path parentPath = currentPath.getParent();
        parentPath = parentPath.getParent();

        return parentPath.toFile().getAbsolutePath();
    }

}
