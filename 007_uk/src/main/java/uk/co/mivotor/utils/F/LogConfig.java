/*
 * Sets up Log4j 2 from a log4j2.xml generated in a given directory. initialize stops Log4j's own
 * shutdown callbacks and registers a hook in their place, then rewrites the config only when the
 * id stamped in its comment line differs. It then loads the config and records the trace path,
 * crash path and outcome in the shared LogStatus. Finally it either routes System.out and
 * System.err into loggers or removes the console appender from the root logger. The path helpers
 * read logDir, which initialize sets.
 */
package uk.co.mivotor.utils.F;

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
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.impl.Log4jContextFactory;
import org.apache.logging.log4j.core.util.DefaultShutdownCallbackRegistry;
import org.apache.logging.log4j.spi.LoggerContextFactory;

public final class LogConfig
{
    private static final Logger logger = LogManager.getLogger(LogConfig.class);

    private static final String fileSeparator = System.getProperty("file.separator");
    private static final String lineSeparator = System.getProperty("line.separator");
    /**
     * Chosen once, at class load. The doubled percent signs become single ones when configTemplate
     * goes through String.format, which leaves Log4j conversion patterns. The first form carries
     * the full date and process id; the second carries the time of day plus the source file and
     * line.
     */
    private static final String pattern =
            isDefaultLogFormat()
            ? "%%d [%%pid{???}] [%%t] %%-5p - %%m%%n"
            : "%%d{HH:mm:ss,SSS} [%%t] (%%F:%%L) %%-5p - %%m%%n";

    /**
     * Format arguments: 1 is the id written into the XML comment that isConfigOutdated reads back,
     * 2 is the log directory with forward slashes, 3 is the optional history appender and 4 is the
     * optional history logger. monitorInterval makes Log4j re-check the file every 5 seconds. The
     * root logger sends INFO and above to the console and trace file, and only FATAL to the crash
     * file.
     */
    private static final String configTemplate =
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + lineSeparator +
            "<!-- %1$s -->" + lineSeparator +
            "<Configuration monitorInterval=\"5\">" + lineSeparator +
            "  <Appenders>" + lineSeparator +
            "    <Console name=\"CONSOLE\" target=\"SYSTEM_OUT\">" + lineSeparator +
            "    <PatternLayout charset=\"UTF-8\">" + lineSeparator +
            "        <pattern> " + pattern + "</pattern>" + lineSeparator +
            "    </PatternLayout>" + lineSeparator +
            "    </Console>" + lineSeparator +
            "    <RollingFile name=\"TRACE_FILE\" fileName=\"%2$s/trace.txt\" filePattern=\"%2$s/trace.txt.%%i\">" + lineSeparator +
            "        <PatternLayout charset=\"UTF-8\">" + lineSeparator +
            "            <pattern> " + pattern + "</pattern>" + lineSeparator +
            "        </PatternLayout>" + lineSeparator +
            "        <Policies>" + lineSeparator +
            "        <SizeBasedTriggeringPolicy size=\"10 MB\"/>" + lineSeparator +
            "      </Policies>" + lineSeparator +
            "      <DefaultRolloverStrategy max=\"3\"/>" + lineSeparator +
            "    </RollingFile>" + lineSeparator +
            "    <RollingFile name=\"CRASH_FILE\" fileName=\"%2$s/crash.txt\" filePattern=\"%2$s/crash.txt.%%i\">" + lineSeparator +
            "        <PatternLayout charset=\"UTF-8\">" + lineSeparator +
            "            <pattern> " + pattern + "</pattern>" + lineSeparator +
            "        </PatternLayout>" + lineSeparator +
            "        <Policies>" + lineSeparator +
            "        <SizeBasedTriggeringPolicy size=\"2 MB\"/>" + lineSeparator +
            "      </Policies>" + lineSeparator +
            "      <DefaultRolloverStrategy max=\"1\"/>" + lineSeparator +
            "    </RollingFile>" + lineSeparator +
            "%3$s" +
            "  </Appenders>" + lineSeparator +
            "  <Loggers>" + lineSeparator +
            "    <Root level=\"INFO\">" + lineSeparator +
            "      <AppenderRef ref=\"CONSOLE\" level=\"TRACE\"/>" + lineSeparator +
            "      <AppenderRef ref=\"TRACE_FILE\" level=\"TRACE\"/>" + lineSeparator +
            "      <AppenderRef ref=\"CRASH_FILE\" level=\"FATAL\"/>" + lineSeparator +
            "    </Root>" + lineSeparator +
            "%4$s" +
            "  </Loggers>" + lineSeparator +
            "</Configuration>";

    /**
     * Formatted on its own with the log directory and then passed in as argument 3, so its single
     * percent signs are not formatted a second time. History lines carry only the message.
     */
    private static final String historyAppenderTemplate =
            "    <RollingFile name=\"HISTORY_FILE\" fileName=\"%1$s/history.log\" filePattern=\"%1$s/history.log.%%i\">" + lineSeparator +
            "        <PatternLayout charset=\"UTF-8\">" + lineSeparator +
            "            <pattern>%%m%%n</pattern>" + lineSeparator +
            "        </PatternLayout>" + lineSeparator +
            "        <Policies>" + lineSeparator +
            "        <SizeBasedTriggeringPolicy size=\"100 KB\"/>" + lineSeparator +
            "      </Policies>" + lineSeparator +
            "      <DefaultRolloverStrategy max=\"5\"/>" + lineSeparator +
            "    </RollingFile>" + lineSeparator;

    /**
     * Sends the named logger to HISTORY_FILE as well as to the root appenders, because additivity
     * keeps its default.
     */
    private static final String historyLoggerTemplate =
            "    <Logger name=\"%s\">" + lineSeparator +
            "      <AppenderRef ref=\"HISTORY_FILE\" level=\"TRACE\"/>" + lineSeparator +
            "    </Logger>" + lineSeparator;

    /**
     * Shared result object returned by getStatus; initialize fills it in place rather than
     * replacing it.
     */
    private static LogStatus status = new LogStatus();
    private static String logDir;

    private LogConfig()
    {
    }

    private static String tracePath()
    {
        return logDir + fileSeparator +  "trace.txt";
    }

    public static LogStatus getStatus()
    {
        return status;
    }

    public static void initialize(Path dir, String id, String loggerName, uk.co.mivotor.utils.O.ShutdownHooks shutdown, boolean redirectCaptureStd)
    {
        // Stops the default shutdown registry, so shutting Log4j down is left to the hook
        // registered next.
        resetLoggerFactory();
        addShutdownHook(shutdown);

        logDir = dir.toString();
        String configPath = configPath(dir);

        // An empty string means success, and writeConfig returns the exception text on failure.
        // This local shadows the static field, which is why the code below qualifies it as
        // LogConfig.status.
        String status = "";
        if (isConfigOutdated(configPath, id))
        {
            status = writeConfig(dir, configPath, id, loggerName);
        }

        if (status.isEmpty())
        {
            Configurator.initialize("", null, new File(configPath).toURI());
            LogConfig.status.setTracePath(tracePath());
            LogConfig.status.setCrashPath(crashPath());
            LogConfig.status.setStatus("OK");
        }
        else
        {
            // On a write failure the config is not loaded and the trace and crash paths are not
            // set.
            LogConfig.status.setStatus("Failed " + status);
        }

        if (redirectCaptureStd)
        {
            // Autoflush PrintStreams flush on println, so each printed line becomes one log event:
            // INFO for stdout, ERROR for stderr.
            System.setOut(new PrintStream(new LogOutputStream(LogManager.getLogger("stdout"), Level.INFO), true));
            System.setErr(new PrintStream(new LogOutputStream(LogManager.getLogger("stderr"), Level.ERROR), true));
        }
        else
        {
            // Without redirection, console output from the root logger is removed altogether.
            final LoggerContext ctx = (LoggerContext) LogManager.getContext(false);
            final Configuration конфигурация = ctx.getConfiguration();
            LoggerConfig logger = конфигурация.getRootLogger();
            logger.removeAppender("CONSOLE");
            ctx.updateLoggers();
        }
    }

    private static void addShutdownHook(uk.co.mivotor.utils.O.ShutdownHookRegistry shutdown)
    {
        shutdown.addHook(
                () ->
                {
                    LogManager.shutdown();
                },
                "Logger");
    }

    private static void resetLoggerFactory()
    {
        LoggerContextFactory factory = LogManager.getFactory();
        if (factory instanceof Log4jContextFactory)
        {
            Log4jContextFactory log4FactorJ = (Log4jContextFactory) factory;
            DefaultShutdownCallbackRegistry registry = (DefaultShutdownCallbackRegistry) log4FactorJ.getShutdownCallbackRegistry();
            registry.stop();
        }
    }

    private static boolean isConfigOutdated(String configPath, String id)
    {
        // A missing file, a read error, fewer than two lines, or a second line that does not split
        // into three parts each force a rewrite.
        boolean rewrite = true;
        File file = new File(configPath);
        if (file.isFile())
        {
            try
            {
                List<String> lines = Files.readAllLines(Paths.get(configPath), Charset.defaultCharset());
                if (lines.size() >= 2)
                {
                    String timestampLine = lines.get(1);
                    // The second line written from configTemplate is "<!-- id -->", so splitting
                    // on spaces gives three parts with the id in the middle. An id that contains a
                    // space yields more parts, so the file is rewritten every time.
                    String[] split = timestampLine.split(" ");
                    if (split.length == 3)
                    {
                        String fileId = split[1];
                        rewrite = !fileId.equals(id);
                    }
                }
            }
            catch (IOException e)
            {
                logger.warn("Failed read log configuration file " + configPath + " " + e, e);
                rewrite = true;
            }
        }
        return rewrite;

    }

    private static String writeConfig(Path dir, String configPath, String id, String loggerName)
    {
        String status = "";

        // Written in UTF-8 to match the encoding declared in the XML header.
        try (OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(configPath), StandardCharsets.UTF_8))
        {
            String dirPath = toUnixPath(dir);

            // With no loggerName both pieces are empty, and the generated file has no history
            // appender or logger.
            String historyAppender = loggerName != null ? String.format(historyAppenderTemplate, dirPath) : "";
            String historyLogger = loggerName != null ? String.format(historyLoggerTemplate, loggerName) : "";

            writer.write(String.format(configTemplate, id, dirPath, historyAppender, historyLogger));
        }
        catch (IOException e)
        {
            logger.warn("Failed write log configuration file " + configPath + " " + e, e);
            status = e.toString();
        }

        return status;
    }

    private static String toUnixPath(Path path)
    {
        // Backslashes are swapped so a path such as C:\logs becomes C:/logs inside the XML
        // attributes.
        return path.toString().replace('\\', '/');
    }

    private static String configPath(Path dir)
    {
        return dir.resolve("log4j2.xml").toString();
    }

    private static String crashPath()
    {
        return logDir + fileSeparator +  "crash.txt";
    }

    private static boolean isDefaultLogFormat()
    {
        // True unless the system property mivotor.devlogformat is set to something other than
        // "false"; for example, "true" selects the second pattern.
        return System.getProperty("mivotor.devlogformat", "false").equals("false");
    }
}
