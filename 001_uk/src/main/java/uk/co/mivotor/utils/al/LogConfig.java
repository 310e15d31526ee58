/*
 * Generates a log4j2 XML configuration in a given log directory, starts log4j from it and records
 * the outcome in a shared LogState. configure drives the flow: it hands log4j shutdown to the
 * shutdown manager and sets the console level property. It then rewrites log4j2.xml only when
 * isConfigOutdated finds it missing, unreadable or carrying another version, and initializes log4j
 * if no write error occurred. writeConfig fills mainConfigTemplate with String.format, passing the
 * console and history fragments in as arguments.
 */
package uk.co.mivotor.utils.al;

import com.google.common.annotations.VisibleForTesting;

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

import uk.co.mivotor.utils.F.LogOutputStream;
import uk.co.mivotor.utils.shutdown.ShutdownHookManager;

/** Log configuration generator */
public final class LogConfig {
    private static final Logger LOG = LogManager.getLogger(LogConfig.class);
    private static final String FILE_SEPARATOR = System.getProperty("file.separator");
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Any value of mivotor.devlogformat other than "false" selects the short format with
     * source file and line. Unset means "false".
     */
    private static final String logFormatKey = System.getProperty("mivotor.devlogformat", "false").equals("false")
            ? "%d [%pid{???}] [%t] %-5p - %m%n"
            : "%d{HH:mm:ss,SSS} [%t] (%F:%L) %-5p - %m%n";

    /** Log message format, escaped for use inside a format template */
    private static final String logFormat = logFormatKey
           .replace("%", "%%");

    /**
     * Arguments: 1 the version and 2 the type version "3", both read back later by
     * isConfigOutdated; 3 the console appender, 4 the log folder, 5 the history appender, 6 the
     * console reference, 7 the history logger. After formatting, each %% becomes %, so filePattern
     * ends in %i for log4j's rollover index. Root is at INFO, so TRACE_FILE gets INFO and above
     * unless a logger's level is lowered, and CRASH_FILE gets only FATAL.
     */
    private static final String mainConfigTemplate =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + LINE_SEPARATOR +
                "<!-- %1$s %2$s -->" + LINE_SEPARATOR +
                "<Configuration monitorInterval=\"5\">" + LINE_SEPARATOR +
                "  <Appenders>" + LINE_SEPARATOR +
                "%3$s" +
                "    <RollingFile name=\"TRACE_FILE\" fileName=\"%4$s/trace.txt\" filePattern=\"%4$s/trace.txt.%%i\">" + LINE_SEPARATOR +
                "        <PatternLayout charset=\"UTF-8\">" + LINE_SEPARATOR +
                "            <pattern> " + logFormat + "</pattern>" + LINE_SEPARATOR +
                "        </PatternLayout>" + LINE_SEPARATOR +
                "        <Policies>" + LINE_SEPARATOR +
                "        <SizeBasedTriggeringPolicy size=\"10 MB\"/>" + LINE_SEPARATOR +
                "      </Policies>" + LINE_SEPARATOR +
                "      <DefaultRolloverStrategy max=\"3\"/>" + LINE_SEPARATOR +
                "    </RollingFile>" + LINE_SEPARATOR +
                "    <RollingFile name=\"CRASH_FILE\" fileName=\"%4$s/crash.txt\" filePattern=\"%4$s/crash.txt.%%i\">" + LINE_SEPARATOR +
                "        <PatternLayout charset=\"UTF-8\">" + LINE_SEPARATOR +
                "            <pattern> " + logFormat + "</pattern>" + LINE_SEPARATOR +
                "        </PatternLayout>" + LINE_SEPARATOR +
                "        <Policies>" + LINE_SEPARATOR +
                "        <SizeBasedTriggeringPolicy size=\"2 MB\"/>" + LINE_SEPARATOR +
                "      </Policies>" + LINE_SEPARATOR +
                "      <DefaultRolloverStrategy max=\"1\"/>" + LINE_SEPARATOR +
                "    </RollingFile>" + LINE_SEPARATOR +
                "%5$s" + // History appender
                "  </Appenders>" + LINE_SEPARATOR +

                "  <Loggers>" + LINE_SEPARATOR +
                "    <Root level=\"INFO\">" + LINE_SEPARATOR +
                "%6$s" +
                "      <AppenderRef ref=\"TRACE_FILE\" level=\"TRACE\"/>" + LINE_SEPARATOR +
                "      <AppenderRef ref=\"CRASH_FILE\" level=\"FATAL\"/>" + LINE_SEPARATOR +
                "    </Root>" + LINE_SEPARATOR +
                "%7$s" + // History logger
                "  </Loggers>" + LINE_SEPARATOR +
                "</Configuration>";

    /**
     * Inserted as a format argument, not into the template text, so it takes the unescaped
     * logFormatKey; escaping it would leave %% in the written pattern.
     */
    private static final String consoleAppenderXml =
            "    <Console name=\"CONSOLE\" target=\"SYSTEM_OUT\">" + LINE_SEPARATOR +
            "    <PatternLayout charset=\"UTF-8\">" + LINE_SEPARATOR +
            "        <pattern> " + logFormatKey + "</pattern>" + LINE_SEPARATOR +
            "    </PatternLayout>" + LINE_SEPARATOR +
            "    </Console>" + LINE_SEPARATOR;

    /**
     * The level is a log4j system property lookup on mivotor.consolelevel, falling back to TRACE
     * when the property is unset.
     */
    private static final String consoleRefXml =
            "      <AppenderRef ref=\"CONSOLE\" level=\"${sys:mivotor.consolelevel:-TRACE}\"/>" + LINE_SEPARATOR;

    /**
     * writeConfig formats this once with the log folder, turning %%m%%n and %%i into %m%n and %i;
     * the result goes in as an argument and is not formatted again. Only the message is written.
     */
    private static final String historyAppenderXml =
                    "    <RollingFile name=\"HISTORY_FILE\" fileName=\"%1$s/history.log\" filePattern=\"%1$s/history.log.%%i\">" + LINE_SEPARATOR +
                    "        <PatternLayout charset=\"UTF-8\">" + LINE_SEPARATOR +
                    "            <pattern>%%m%%n</pattern>" + LINE_SEPARATOR +
                    "        </PatternLayout>" + LINE_SEPARATOR +
                    "        <Policies>" + LINE_SEPARATOR +
                    "        <SizeBasedTriggeringPolicy size=\"100 KB\"/>" + LINE_SEPARATOR +
                    "      </Policies>" + LINE_SEPARATOR +
                    "      <DefaultRolloverStrategy max=\"5\"/>" + LINE_SEPARATOR +
                    "    </RollingFile>" + LINE_SEPARATOR;
    /**
     * The %s takes the history logger name; log4j loggers are additive by default, so its events
     * also reach the root appenders.
     */
    private static final String historyLoggerXml =
            "    <Logger name=\"%s\">" + LINE_SEPARATOR +
            "      <AppenderRef ref=\"HISTORY_FILE\" level=\"TRACE\"/>" + LINE_SEPARATOR +
            "    </Logger>" + LINE_SEPARATOR;

    /**
     * One shared instance: configure mutates it in place and getState returns this same object.
     */
    private static LogState state = new LogState();
    private static String logDirectory;

    private LogConfig() {}

    public static String getTraceFilePath() {
        return logDirectory + FILE_SEPARATOR + "trace.txt";
    }

    public static LogState getState() {
        return state;
    }

    public static void configure(Path logDirectory, String version, String historyLogger, ShutdownHookManager shutdownManager, LogMode profile) {
        // Stop log4j's own shutdown hook; shutdown is registered with the shutdown manager instead
        LoggerContextFactory loggerContextFactory = LogManager.getFactory();
        if (loggerContextFactory instanceof Log4jContextFactory) {
            Log4jContextFactory factory = (Log4jContextFactory)loggerContextFactory;
            ((DefaultShutdownCallbackRegistry)factory.getShutdownCallbackRegistry()).stop();
        }
        shutdownManager.register(LogManager::shutdown, "Logger");
        LogConfig.logDirectory = logDirectory.toString();
        String configFilePath = logDirectory.resolve("log4j2.xml").toString();
        // A switch expression over the enum with no default, so a new LogMode constant will not
        // compile until it gets a case here.
        String consoleLevel =
                switch (profile) {
                    /* Activate logging to console */
                    case RELAY_TO_LOG -> "TRACE";
                    case PROTOCOL_RESERVED -> "OFF";
                };
        // Must precede Configurator.initialize, because consoleRefXml reads this property when the
        // configuration loads.
        System.setProperty("mivotor.consolelevel", consoleLevel);
        String error = "";
        // A file whose version comment matches is reused as is, so changes made to it survive
        // restarts.
        if (isConfigOutdated(configFilePath, version)) {
            error = writeConfig(logDirectory, configFilePath, version, historyLogger);
        }
        // An empty error means no rewrite was needed or writeConfig succeeded; on failure log4j is
        // not initialized from the file and message and detail keep their old values.
        if (error.isEmpty()) {
            Configurator.initialize("", null, (new File(configFilePath)).toURI());
            state.setMessage(getTraceFilePath());
            state.setDetail(LogConfig.logDirectory + FILE_SEPARATOR + "crash.txt");
            state.setStatus("OK");
        } else {
            state.setStatus("Failed " + error);
        }
        // Runs whether or not configuration succeeded; both streams autoflush and write to the
        // loggers named stdout and stderr.
        if (profile == LogMode.RELAY_TO_LOG) {
            // Redirect stdout/stderr to loggers
            System.setOut(new PrintStream(new LogOutputStream(LogManager.getLogger("stdout"), Level.INFO), true));
            System.setErr(new PrintStream(new LogOutputStream(LogManager.getLogger("stderr"), Level.ERROR), true));
        }
    }

    /** Returns true if configuration file is out of date */
    @VisibleForTesting
    private static boolean isConfigOutdated(String configPath, String version) {
        File configFile = new File(configPath);
        if (!configFile.isFile()) {
            // File not found
            return true;
        }
        boolean outdated;
        try {
            List<String> lines = Files.readAllLines(Paths.get(configPath), Charset.defaultCharset());
            // The second line holds the comment written from "<!-- %1$s %2$s -->". For version 2.5
            // it reads "<!-- 2.5 3 -->", which splits into four parts with "2.5" at index 1 and
            // "3" at index 2. A version containing a space gives more parts, so the file is then
            // always treated as outdated.
            if (lines.size() >= 2) {
                // Expected comment with version <version> <type version>
                String[] params = lines.get(1).split(" ");
                if (params.length == 4) {
                    String deployedVersion = params[1];
                    String deployedTypeVersion = params[2];
                    // "3" is the type version writeConfig always writes; a mismatch in either part
                    // forces a rewrite.
                    outdated = !deployedVersion.equals(version) || !deployedTypeVersion.equals("3");
                } else {
                    outdated = true;
                }
            } else {
                outdated = true;
            }
        } catch (IOException e) {
            LOG.warn("Failed read log configuration file " + configPath + " " + e, e);
            outdated = true;
        }
        return outdated;
    }

    /**
     * Prepare log configuration file
     *
     * @param historyLogger If not null then create history logger and appender
     */
    private static String writeConfig(Path logDirectory, String configPath, String version, String historyLogger) {
        String error = "";
        // FileOutputStream truncates an existing file, and any IOException from opening, writing
        // or closing lands in the catch.
        try (OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(configPath), StandardCharsets.UTF_8)) {
            // Use forward slashes in the configured log folder
            String logFolder = logDirectory.toString().replace('\\', '/');
            // With a null historyLogger both history fragments are empty, so neither HISTORY_FILE
            // nor its logger appears in the file.
            String historyAppender = historyLogger != null ? String.format(historyAppenderXml, logFolder) : "";
            String historyAppenderRef = historyLogger != null ? String.format(historyLoggerXml, historyLogger) : "";
            String contents =
                    String.format(mainConfigTemplate, version, "3",
                            consoleAppenderXml, logFolder,
                            historyAppender,
                            consoleRefXml,
                            historyAppenderRef);
            out.write(contents);
        } catch (IOException e) {
            LOG.warn("Failed write log configuration file " + configPath + " " + e, e);
            // configure appends this text after "Failed " in the state status; an empty return
            // means success.
            error = e.toString();
        }
        return error;
    }
}
