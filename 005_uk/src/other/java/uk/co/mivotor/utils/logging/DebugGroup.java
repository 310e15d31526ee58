/*
 * Groups one or more log4j loggers under a display name so their level can be changed together,
 * reset to a default and read back. setLoggerLevel sets every named logger through LoggingUtils,
 * which logs each change, and then hands the level to the levelSetter callback. setToDefaultLevel
 * does the same with defaultLevel, without logging the change. The level reported by
 * getCurrentLevel comes from a supplier rather than from the loggers themselves.
 */
package uk.co.mivotor.utils.logging;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DebugGroup {

    private static final Logger LOGGER = LogManager.getLogger(DebugGroup.class);
    private final String userFacingName;
    private final Consumer<Level> levelSetter;
    private final Supplier<Level> currentLevelSupplier;
    private final List<String> loggerNames;
    private final List<Level> availableLevels;
    private final Level defaultLevel;
    private final boolean persistent;

    public DebugGroup(final String userFacingName, final Consumer<Level> levelSetter, final Supplier<Level> currentLevelSupplier, final Level defaultLevel, List<String> loggerNames, final boolean persistent, final List<Level> availableLevels) {
        this.userFacingName = userFacingName;
        this.levelSetter = levelSetter;
        this.currentLevelSupplier = currentLevelSupplier;
        this.loggerNames = loggerNames;
        this.availableLevels = availableLevels;
        this.defaultLevel = defaultLevel;
        this.persistent = persistent;
    }

    public DebugGroup(final String userFacingName, final Level defaultLevel, List<String> loggerNames) {
        // Uses a do-nothing setter, is not persistent, offers ERROR to ALL, and reads the level of
        // the first logger name. loggerNames must therefore be non-empty, or getCurrentLevel
        // throws NoSuchElementException from iterator().next().
        this(userFacingName, (level) -> {
        }, () -> LogManager.getLogger(loggerNames.iterator().next()).getLevel(), defaultLevel, loggerNames, false, Arrays.asList(Level.ERROR, Level.WARN, Level.INFO, Level.DEBUG, Level.TRACE, Level.ALL));
    }

    public DebugGroup(final String userFacingName, final Consumer<Level> levelSetter, final Supplier<Level> currentLevelSupplier, final Level defaultLevel, final boolean persistent, final List<Level> availableLevels) {
        // With no logger names, setting or resetting the level only calls levelSetter.
        this(userFacingName, levelSetter, currentLevelSupplier, defaultLevel, Collections.emptyList(), persistent, availableLevels);
    }

    public boolean isPersistent() {
        return persistent;
    }

    public String getUserFacingName() {
        return userFacingName;
    }

    public void setLoggerLevel(final Level level) {
        LOGGER.info(() -> "Setting log level for group [" + userFacingName + "] to [" + level + "]");
        // Loggers are updated before the callback, so the callback sees the new levels already
        // applied.
        loggerNames.forEach(loggerName -> LoggingUtils.setLogLevel(loggerName, level));
        levelSetter.accept(level);
    }

    public void setToDefaultLevel() {
        // Unlike setLoggerLevel, this logs neither the group change nor each logger change.
        loggerNames.forEach(loggerName -> LoggingUtils.setLogLevelQuietly(loggerName, defaultLevel));
        levelSetter.accept(defaultLevel);
    }

    public List<Level> getAvailableLevels() {
        return availableLevels;
    }

    public Level getCurrentLevel() {
        return currentLevelSupplier.get();
    }

    public Level getDefaultLevel() {
        return defaultLevel;
    }
}
