package uk.co.mivotor.utils.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.impl.Log4jContextFactory;
import org.apache.logging.log4j.core.util.DefaultShutdownCallbackRegistry;
import org.apache.logging.log4j.spi.LoggerContextFactory;

import uk.co.mivotor.utils.shutdown.IShutdownHookManager;

/**
 * The log4j configuration file is kept together with application data, so it can be adjusted by a user
 * to get detailed logging.
 */
public final class LoggerFactory {

    private static final Logger log = LogManager.getLogger(LoggerFactory.class);

    private static final String fileSeparator = System.getProperty("file.separator");
    private static final String lineSeparator = System.getProperty("line.separator");
    /**
     * Any value of mivotor.devlogformat other than "false" selects the developer pattern
     * with time only plus source file and line. The doubled percent signs survive String.format as
     * single ones, e.g. "%%d" becomes "%d".
     */
    private static final String logPattern = System.getProperty("mivotor.devlogformat", "false").equals("false") ?
            "%%d [%%pid{???}] [%%t] %%-5p - %%m%%n" :
            "%%d{HH:mm:ss,SSS} [%%t] (%%F:%%L) %%-5p - %%m%%n";

    /**
     * Format placeholders in order: config time in the comment on the second line, then data
     * directory for trace fileName, trace filePattern, crash fileName, crash filePattern.
     * isConfigStale relies on the comment being line two and splitting into exactly three
     * space-separated tokens ("<!--", time, "-->"), so a config time containing a space always
     * counts as stale.
     */
    private static final String configTemplate =

            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lineSeparator +
                    "<!-- %s -->" + lineSeparator +
                    "<Configuration monitorInterval=\"5\">" + lineSeparator +
                    "  <Appenders>" + lineSeparator +
                    "    <Console name=\"CONSOLE\" target=\"SYSTEM_OUT\">" + lineSeparator +
                    "      <PatternLayout pattern=\"" + logPattern + "\"/>" + lineSeparator +
                    "    </Console>" + lineSeparator +
                    "    <RollingFile name=\"TRACE_FILE\" fileName=\"%s/trace.txt\" filePattern=\"%s/trace.txt.%%i\">" + lineSeparator +
                    "      <PatternLayout pattern=\"" + logPattern + "\"/>" + lineSeparator +
                    "      <Policies>" + lineSeparator +
                    "        <SizeBasedTriggeringPolicy size=\"10 MB\"/>" + lineSeparator +
                    "      </Policies>" + lineSeparator +
                    "      <DefaultRolloverStrategy max=\"3\"/>" + lineSeparator +
                    "    </RollingFile>" + lineSeparator +
                    "    <RollingFile name=\"CRASH_FILE\" fileName=\"%s/crash.txt\" filePattern=\"%s/crash.txt.%%i\">" + lineSeparator +
                    "      <PatternLayout pattern=\"" + logPattern + "\"/>" + lineSeparator +
                    "      <Policies>" + lineSeparator +
                    "        <SizeBasedTriggeringPolicy size=\"2 MB\"/>" + lineSeparator +
                    "      </Policies>" + lineSeparator +
                    "      <DefaultRolloverStrategy max=\"1\"/>" + lineSeparator +
                    "    </RollingFile>" + lineSeparator +
                    "  </Appenders>" + lineSeparator +
                    "  <Loggers>" + lineSeparator +
                    "    <Root level=\"INFO\">" + lineSeparator +
                    "      <AppenderRef ref=\"CONSOLE\" level=\"TRACE\"/>" + lineSeparator +
                    "      <AppenderRef ref=\"TRACE_FILE\" level=\"TRACE\"/>" + lineSeparator +
                    "      <AppenderRef ref=\"CRASH_FILE\" level=\"FATAL\"/>" + lineSeparator +
                    "    </Root>" + lineSeparator +
                    "  </Loggers>" + lineSeparator +
                    "</Configuration>";


    private static LoggingStatus loggingStatus;
    private static String dataDirectory;

    static {
        loggingStatus = new LoggingStatus();
    }

    private LoggerFactory() {
    }

    public static String getDataDirectory() {
        return dataDirectory;
    }

    public static String getLogFileName() {return dataDirectory + fileSeparator + "trace.txt"; }

    public static LoggingStatus getLoggingStatus() {
        return loggingStatus;
    }

    /**
     * Sets up logging from a log4j2 configuration file in the data directory, writing the file
     * first if it is missing or was written for another configuration time. Standard output and
     * error are redirected to loggers.
     *
     * @param dataDirectory       the directory holding the configuration and log files
     * @param configTime          a string reflecting when the config file was created; it is written
     *                            into the configuration file to detect a stale file
     * @param shutdownHookManager a shutdown manager to register the logging shutdown with
     */
    static public void initLogging(String dataDirectory, final String configTime, IShutdownHookManager shutdownHookManager) {

        // Stop log4j's own shutdown hook, logging is shut down through the shutdown hook manager instead
        if (LogManager.getFactory() instanceof Log4jContextFactory) {
            ((DefaultShutdownCallbackRegistry) ((Log4jContextFactory) LogManager.getFactory()).getShutdownCallbackRegistry()).stop();
        }

        // Logging shutdown is registered with the manager under the name "Logger".
        shutdownHookManager.add(LogManager::shutdown, "Logger");

        LoggerFactory.dataDirectory = dataDirectory;
        String configurationFileName = dataDirectory + fileSeparator + "log4j2.xml";
        String error = "";
        // A file whose stored time matches is kept as is, so user edits survive until the config
        // time changes.
        if (isConfigStale(configurationFileName, configTime)) {
            error = writeConfigFile(dataDirectory, configurationFileName, configTime);
        }
        if (error.isEmpty()) {
            // Configuration is only loaded when the file exists and is current; after a write
            // failure log4j keeps whatever configuration it already had.
            Configurator.initialize("", null, new File(configurationFileName).toURI());
            loggingStatus.setLogFile(getLogFileName());
            loggingStatus.setCrashLogFile(LoggerFactory.dataDirectory + fileSeparator + "crash.txt");
            loggingStatus.setStatus("OK");
        } else {
            loggingStatus.setStatus("Failed " + error);
        }

        // Route everything printed to standard output and error through the logging
        final PrintStream out = new PrintStream(new LoggerOutputStream(LogManager.getLogger("stdout"), Level.INFO), true);
        final PrintStream err = new PrintStream(new LoggerOutputStream(LogManager.getLogger("stderr"), Level.ERROR), true);

        System.setOut(out);
        System.setErr(err);
    }


    private static boolean isConfigStale(final String fileName, final String currentConfigTime) {

        // A missing file, fewer than two lines or an unexpected comment format all count as stale
        // and cause a rewrite.
        boolean isStale = true;

        File configFile = new File(fileName);
        if (configFile.isFile()) {
            try {
                // Read with the platform charset although the file is written as UTF-8; the
                // comparison only concerns the config time token.
                List<String> lines = Files.readAllLines(Paths.get(fileName), Charset.defaultCharset());
                if (lines.size() >= 2) {
                    String[] nameTokens = lines.get(1).split(" ");
                    if (nameTokens.length == 3) {
                        isStale = !nameTokens[1].equals(currentConfigTime);
                    }
                }

            } catch (IOException exc) {
                isStale = true;
                log.warn("Failed read log configuraton file " + fileName + " " + exc, exc);
            }
        }
        return isStale;
    }

    private static String writeConfigFile(String dataDirectory, final String fileName, final String configTime) {
        String error = "";
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8)) {
            // Paths are written into the logging configuration file with forward slashes
            dataDirectory = dataDirectory.replace('\\', '/');
            writer.write(String.format(configTemplate, configTime, dataDirectory, dataDirectory, dataDirectory, dataDirectory));
        } catch (IOException exc) {
            log.warn("Failed write log configuration file " + fileName + " " + exc, exc);
            // A non-empty return signals failure to initLogging.
            error = exc.toString();
        }
        return error;
    }
}
