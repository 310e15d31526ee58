package uk.co.mivotor.utils.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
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
 * Writes a log4j2 configuration file into the log directory when needed, initialises log4j from it
 * and routes System.out and System.err through loggers.
 */
public final class LoggerFactory {

    private static final Logger LOGGER = LogManager.getLogger(LoggerFactory.class);
    public static final String HISTORY_LOG_FILE_NAME = "history.log";
    public static final int LOG4J_MAX_NUM_HISTORY_FILES = 5;

    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Doubled percent signs survive the later String.format calls as single percent signs in the
     * XML pattern.
     */
    private static final String LOG_FORMAT = System.getProperty("mivotor.devlogformat", "false").equals("false") ? "%%d [%%pid{???}] [%%t] %%-5p - %%m%%n" : "%%d{HH:mm:ss,SSS} [%%t] (%%F:%%L) %%-5p - %%m%%n";
    private static final String LOG4J_CONFIG_TEMPLATE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + LINE_SEPARATOR +
            "<!-- %1$s -->" + LINE_SEPARATOR +
            "<Configuration monitorInterval=\"5\">" + LINE_SEPARATOR +
            "  <Appenders>" + LINE_SEPARATOR +
            "    <Console name=\"CONSOLE\" target=\"SYSTEM_OUT\">" + LINE_SEPARATOR +
            "    <PatternLayout charset=\"UTF-8\">" + LINE_SEPARATOR +
            "        <pattern> " + LOG_FORMAT + "</pattern>" + LINE_SEPARATOR +
            "    </PatternLayout>" + LINE_SEPARATOR +
            "    </Console>" + LINE_SEPARATOR +
            "    <RollingFile name=\"TRACE_FILE\" fileName=\"%2$s/trace.txt\" filePattern=\"%2$s/trace.txt.%%i\">" + LINE_SEPARATOR +
            "        <PatternLayout charset=\"UTF-8\">" + LINE_SEPARATOR +
            "            <pattern> " + LOG_FORMAT + "</pattern>" + LINE_SEPARATOR +
            "        </PatternLayout>" + LINE_SEPARATOR +
            "        <Policies>" + LINE_SEPARATOR +
            "        <SizeBasedTriggeringPolicy size=\"10 MB\"/>" + LINE_SEPARATOR +
            "      </Policies>" + LINE_SEPARATOR +
            "      <DefaultRolloverStrategy max=\"3\"/>" + LINE_SEPARATOR +
            "    </RollingFile>" + LINE_SEPARATOR +
            "    <RollingFile name=\"CRASH_FILE\" fileName=\"%2$s/crash.txt\" filePattern=\"%2$s/crash.txt.%%i\">" + LINE_SEPARATOR +
            "        <PatternLayout charset=\"UTF-8\">" + LINE_SEPARATOR +
            "            <pattern> " + LOG_FORMAT + "</pattern>" + LINE_SEPARATOR +
            "        </PatternLayout>" + LINE_SEPARATOR +
            "        <Policies>" + LINE_SEPARATOR +
            "        <SizeBasedTriggeringPolicy size=\"2 MB\"/>" + LINE_SEPARATOR +
            "      </Policies>" + LINE_SEPARATOR +
            "      <DefaultRolloverStrategy max=\"1\"/>" + LINE_SEPARATOR +
            "    </RollingFile>" + LINE_SEPARATOR +
            "%3$s" + // Injection point for the history appender (see below)
            "  </Appenders>" + LINE_SEPARATOR +
            "  <Loggers>" + LINE_SEPARATOR +
            "    <Root level=\"INFO\">" + LINE_SEPARATOR +
            "      <AppenderRef ref=\"CONSOLE\" level=\"TRACE\"/>" + LINE_SEPARATOR +
            "      <AppenderRef ref=\"TRACE_FILE\" level=\"TRACE\"/>" + LINE_SEPARATOR +
            "      <AppenderRef ref=\"CRASH_FILE\" level=\"FATAL\"/>" + LINE_SEPARATOR +
            "    </Root>" + LINE_SEPARATOR +
            "%4$s" + // Injection point for the history logger
            "  </Loggers>" + LINE_SEPARATOR +
            "</Configuration>";

    // Injected into the configuration's appenders when a history logger is supplied
    private static final String HISTORY_APPENDER_TEMPLATE =
            "    <RollingFile name=\"HISTORY_FILE\" fileName=\"%1$s/history.log\" filePattern=\"%1$s/history.log.%%i\">" + LINE_SEPARATOR +
                    "        <PatternLayout charset=\"UTF-8\">" + LINE_SEPARATOR +
                    "            <pattern>%%m%%n</pattern>" + LINE_SEPARATOR +
                    "        </PatternLayout>" + LINE_SEPARATOR +
                    "        <Policies>" + LINE_SEPARATOR +
                    "        <SizeBasedTriggeringPolicy size=\"100 KB\"/>" + LINE_SEPARATOR +
                    "      </Policies>" + LINE_SEPARATOR +
                    "      <DefaultRolloverStrategy max=\"" + LOG4J_MAX_NUM_HISTORY_FILES + "\"/>" + LINE_SEPARATOR +
                    "    </RollingFile>" + LINE_SEPARATOR;

    // Injected into the configuration's loggers when a history logger is supplied
    private static final String HISTORY_LOGGER_TEMPLATE =
            "    <Logger name=\"%s\">" + LINE_SEPARATOR +
                    "      <AppenderRef ref=\"HISTORY_FILE\" level=\"TRACE\"/>" + LINE_SEPARATOR +
                    "    </Logger>" + LINE_SEPARATOR;

    /**
     * Shared status object; initLogging updates it in place, so callers may keep the reference.
     */
    private static LoggingStatus loggingStatus = new LoggingStatus();
    private static String logDirectory;

    private LoggerFactory() {
    }

    public static String getLogFileName() {
        // Only meaningful after initLogging has set logDirectory; before that the path starts with
        // "null".
        return logDirectory + FILE_SEPARATOR + "trace.txt";
    }

    public static LoggingStatus getLoggingStatus() {
        return loggingStatus;
    }

    /**
     * Initialises log4j using the supplied log directory (and associated
     * shutdownHookManager) and, if a history logger name is supplied, adds
     * a history file appender for that logger
     */
    public static void initLogging(final Path dirPath, final String cacheVersion, final String historyFlag, final IShutdownHookManager shutdownHookManager) {
        // Stop log4j's own shutdown hook; shutdown is handled by the supplied manager
        final LoggerContextFactory loggerContextFactory = LogManager.getFactory();
        if (loggerContextFactory instanceof Log4jContextFactory) {
            ((DefaultShutdownCallbackRegistry) ((Log4jContextFactory) loggerContextFactory).getShutdownCallbackRegistry()).stop();
        }
        // Log4j's own hook is stopped above, so this registration is what shuts logging down on
        // exit.
        shutdownHookManager.add(LogManager::shutdown, "Logger");

        // Store the logging directory and initialise using the existing or
        // generated configuration file
        logDirectory = dirPath.toString();
        final String logFilePath = dirPath.resolve("log4j2.xml").toString();

        String errorMsg = "";

        // The file is rewritten only when missing, unreadable or stamped with a different version;
        // otherwise any local edits are kept.
        if (isConfigStale(logFilePath, cacheVersion)) {
            errorMsg = writeLog4jConfig(dirPath, logFilePath, cacheVersion, historyFlag);
        }

        if (errorMsg.isEmpty()) {
            // Runs only when no write error occurred, so a failed write leaves log4j unconfigured
            // and the status holds the error text.
            Configurator.initialize("", null, new File(logFilePath).toURI());
            loggingStatus.setLogFile(getLogFileName());
            loggingStatus.setCrashLogFile(logDirectory + FILE_SEPARATOR + "crash.txt");
            loggingStatus.setStatus("OK");
        } else {
            loggingStatus.setStatus("Failed " + errorMsg);
        }

        // Autoflush is on, so console output reaches the loggers promptly. This runs even when
        // configuration failed.
        System.setOut(new PrintStream(new LoggingOutputStream(LogManager.getLogger("stdout"), Level.INFO), true));
        System.setErr(new PrintStream(new LoggingOutputStream(LogManager.getLogger("stderr"), Level.ERROR), true));
    }

    /**
     * Check if the current log4j configuration file is stale or missing
     */
    private static boolean isConfigStale(final String logFilePath, final String cacheVersion) {
        boolean isConfigStale = true;

        final File logFile = new File(logFilePath);
        if (logFile.isFile()) {
            try {
                final List<String> lines = Files.readAllLines(Paths.get(logFilePath), Charset.defaultCharset());
                // Line two must be exactly "<!-- version -->", which splits into three words with
                // the version second; any other shape counts as stale.
                if (lines.size() >= 2) {
                    // The second line holds the version comment: <!-- version -->
                    final String[] words = lines.get(1).split(" ");
                    if (words.length == 3) {
                        final String existingCacheVersion = words[1];
                        isConfigStale = !existingCacheVersion.equals(cacheVersion);
                    }
                }
            } catch (final IOException ioe) {
                final StringBuilder msg = new StringBuilder();
                msg.append("Failed read log configuration file ");
                msg.append(logFilePath);
                msg.append(" " + ioe);
                LOGGER.warn(msg.toString(), ioe);
                // A file that cannot be read is treated as stale so that a fresh one is written.
                isConfigStale = true;
            }
        }

        return isConfigStale;
    }

    /**
     * Writes a log4j (2) configuration file with the supplied details
     */
    private static String writeLog4jConfig(final Path dirPath, final String logFilePath, final String cacheVersion,
                                           final String historyLoggingOptions) {
        // An empty string means success; otherwise it holds the exception text used in the status.
        String errorMsg = "";

        // The file is written as UTF-8 to match the encoding declared in the XML header.
        try (final OutputStreamWriter out =
                     new OutputStreamWriter(new FileOutputStream(logFilePath), StandardCharsets.UTF_8)) {
            // Replace windows path separators with UNIX ones everywhere
            final String escapedDirPath = dirPath.toString().replace('\\', '/');

            // If a history logger name is supplied then inject the history
            // appender from its template (otherwise an empty string)
            final String historyAppender = (historyLoggingOptions != null) ?
                    String.format(HISTORY_APPENDER_TEMPLATE, escapedDirPath) : "";

            // If a history logger name is supplied then inject the history
            // logger from its template (otherwise an empty string)
            final String historyLogger = (historyLoggingOptions != null) ?
                    String.format(HISTORY_LOGGER_TEMPLATE, historyLoggingOptions) : "";

            // Arguments in final String.format() are:
            // 1st argument (%1$s) : cacheVersion            (injected in top comment)
            // 2nd argument (%2$s) : escapedDirPath          (injected in RollingFile fileName and filePattern arguments)
            // 3rd argument (%3$s) : historyAppender         (injected at the end of the appenders)
            // 4th argument (%4$s) : historyLogger           (injected inside loggers element, after root logger)

            out.write(String.format(LOG4J_CONFIG_TEMPLATE, cacheVersion, escapedDirPath, historyAppender, historyLogger));
        } catch (final IOException ioe) {
            final StringBuilder msg = new StringBuilder();
            msg.append("Failed write log configuration file ");
            msg.append(logFilePath);
            msg.append(" " + ioe);
            LOGGER.warn(msg.toString(), ioe);
            errorMsg = ioe.toString();
        }

        return errorMsg;
    }
}
