package uk.co.mivotor.utils.logging;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;

/**
 * Representation of a debug group available in the application. A debug group is basically
 * a convenience notion, representing a list of logger names whose level is controlled together
 * under one user facing name.
 */
public class DebugGroup {
    private static final Logger logger = LogManager.getLogger(DebugGroup.class);

    private final String userFacingName;
    private final Consumer<Level> levelConsumer;
    private final Supplier<Level> currentLevelSupplier;
    private final List<String> loggerNames;
    private final List<Level> availableLevels;
    private final Level defaultLevel;
    private final boolean persistent;

    /**
     * loggerNames and availableLevels are stored as given, not copied.
     */
    public DebugGroup(String userFacingName,
                      Consumer<Level> levelConsumer,
                      Supplier<Level> currentLevelSupplier,
                      Level defaultLevel,
                      List<String> loggerNames,
                      List<Level> availableLevels,
                      boolean persistent) {

        this.userFacingName = userFacingName;
        this.levelConsumer = levelConsumer;
        this.currentLevelSupplier = currentLevelSupplier;
        this.loggerNames = loggerNames;
        this.availableLevels = availableLevels;
        this.defaultLevel = defaultLevel;
        this.persistent = persistent;

        // Runs after all fields are assigned because it reads loggerNames; groups with no loggers
        // still trigger an updateLoggers call.
        ensureLoggersExist();
    }

    /**
     * Convenience constructor that defaults to the default available levels,
     * with the current level of the first covered logger as the default level of the debug group
     *
     * @param userFacingName The user facing name of the debug group
     * @param loggerNames    The names of the loggers covered by the debug group
     */
    public DebugGroup(final String userFacingName,
                      final List<String> loggerNames) {
        // The level of the first covered logger is read twice: once now as the fixed default
        // level, and again on every getCurrentLevel call, so the current level follows later
        // changes while the default does not. An empty loggerNames list throws
        // NoSuchElementException here.
        this(userFacingName,
                level -> {
                },
                () -> getLevelOfFirstLogger(loggerNames),
                getLevelOfFirstLogger(loggerNames),
                loggerNames,
                getDefaultAvailableLevels(),
                false);
    }

    /**
     * Convenience constructor that defaults to the default available levels
     *
     * @param userFacingName The user facing name of the debug group
     * @param loggerNames    The names of the loggers covered by the debug group
     * @param defaultLevel   The default level to log at
     */
    public DebugGroup(final String userFacingName,
                      final List<String> loggerNames,
                      final Level defaultLevel) {
        this(userFacingName,
                newLevel -> {
                },
                () -> getLevelOfFirstLogger(loggerNames),
                defaultLevel,
                loggerNames,
                getDefaultAvailableLevels(),
                false);
    }

    /**
     * Convenience constructor for dynamic logs, it covers no loggers and so does not write to the log4j2 configuration
     *
     * @param userFacingName   The user facing name of the debug group
     * @param levelSetter      A callback function that is called when the level is set
     * @param currentSupplier  A supplier to get the current level
     * @param availableLevels  The levels that are available to the user to log at
     * @param defaultLearLevel The default level of the debug group
     * @param persistent       Whether the debug group is persistent
     */
    public DebugGroup(String userFacingName, Consumer<Level> levelSetter, Supplier<Level> currentSupplier, List<Level> availableLevels, Level defaultLearLevel, boolean persistent) {
        this(userFacingName,
                levelSetter,
                currentSupplier,
                defaultLearLevel,
                Collections.emptyList(),
                availableLevels,
                persistent);
    }

    /**
     * Constructor for a debug group that covers no loggers and offers the default available levels
     * @param userFacingName    The user facing name of the debug group
     * @param levelSetter       A callback function that is called when the level is set
     * @param currentSupplier   A supplier to get the current level
     * @param defaultDebugLevel The default level of the debug group
     */
    public DebugGroup(String userFacingName, Consumer<Level> levelSetter, Supplier<Level> currentSupplier, Level defaultDebugLevel) {
        this(userFacingName,
                levelSetter,
                currentSupplier,
                defaultDebugLevel,
                Collections.emptyList(),
                getDefaultAvailableLevels(),
                false);
    }

    public boolean isPersistent() {
        return persistent;
    }

    public String getUserFacingName() {
        return userFacingName;
    }

    /**
     * Sets the level of the debug group, which sets the level of all covered loggers
     *
     * @param level The level to set the debug group to
     */
    public void setLoggerLevel(Level level) {
        logger.info("Setting log level for group [" + userFacingName + "] to [" + level + "]");
        // Each covered logger is set and logged individually, so a group of n loggers writes n+1
        // info lines.
        loggerNames.forEach(loggerName -> LoggingUtils.setLogLevel(loggerName, level));
        // Inform the consumer hook whenever the level is set
        levelConsumer.accept(level);
    }

    public void setToDefaultLevel() {
        // Quiet variant, so resetting to defaults writes nothing to the log.
        loggerNames.forEach(loggerName -> LoggingUtils.setLogLevelQuietly(loggerName, defaultLevel));
        levelConsumer.accept(defaultLevel);
    }

    public List<Level> getAvailableLevels() {
        return availableLevels;
    }

    public Level getCurrentLevel() {
        return currentLevelSupplier.get();
    }

    public Level getDefaultLevel() { return defaultLevel; }

    /**
     * Retrieves the current level used by the given loggers. The assumption for the given
     * list of loggers is that they are all set to the same level, which is true of
     * loggers registered to the same debug group.
     *
     * @param loggerNames The names of the loggers to get the level of
     * @return The level used by the first of the given loggers
     */
    private static Level getLevelOfFirstLogger(final List<String> loggerNames) {
        // Only the first logger is consulted; if covered loggers were set to different levels by
        // other means, the others are ignored. Throws NoSuchElementException on an empty list.
        return LogManager.getLogger(loggerNames.iterator().next()).getLevel();
    }

    /**
     * The levels offered to the user by default
     *
     * @return WARN, INFO, DEBUG, TRACE and ALL
     */
    private static List<Level> getDefaultAvailableLevels() {
        // Arrays.asList gives a fixed-size list, so callers cannot add or remove levels.
        return Arrays.asList(Level.WARN, Level.INFO, Level.DEBUG, Level.TRACE, Level.ALL);
    }

    /**
     * Method that ensures that we create any non-existent loggers, the levels of the logger
     * created will be equivalent to the root logger.
     */
    private void ensureLoggersExist() {
        final LoggerContext loggerContext = (LoggerContext) LogManager.getContext(false);
        final Configuration configuration = loggerContext.getConfiguration();
        final LoggerConfig rootLoggerConfig = configuration.getLoggerConfig(LogManager.ROOT_LOGGER_NAME);

        for (final String loggerName : loggerNames) {
            final LoggerConfig loggerConfig = configuration.getLoggerConfig(loggerName);

            // Create a new logger if the returned logger config does not match
            if (!loggerName.equals(loggerConfig.getName())) {
                // The new config copies the root's level and additivity, so creating it does not
                // change what the logger emits until a level is set.
                final LoggerConfig newLoggerConfig = new LoggerConfig(loggerName,
                        rootLoggerConfig.getLevel(),
                        rootLoggerConfig.isAdditive());
                configuration.addLogger(loggerName, newLoggerConfig);
            }
        }


        // Loggers only pick up added configs after updateLoggers; it runs once after the loop
        // rather than per logger.
        loggerContext.updateLoggers(configuration);
    }
}
