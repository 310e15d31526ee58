/*
 * Represents a named group of log4j loggers whose level can be set, read and reset together. The
 * three-argument constructor binds it to logger names, reads the level from the first name and
 * offers the levels ERROR through ALL; the six-argument one has no logger names and acts only
 * through the given callback and supplier.
 */
package uk.co.mivotor.utils.al;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LogEntry2 {
    private static final Logger LOG = LogManager.getLogger(LogEntry2.class);

    private final String name;

    private final Consumer<Level> onLevelChange;

    private final Supplier<Level> levelSupplier;

    private final List<String> loggerNames;

    private final List<Level> availableLevels;

    private final Level defaultLevel;

    /**
     * Only the six-argument constructor can make this true.
     */
    private final boolean enabled;

    private LogEntry2(String name, Consumer<Level> onLevelChange, Supplier<Level> levelSupplier, Level defaultLevel,
            List<String> loggerNames, boolean enabled, List<Level> availableLevels) {
        this.name = name;
        this.onLevelChange = onLevelChange;
        this.levelSupplier = levelSupplier;
        this.loggerNames = loggerNames;
        this.availableLevels = availableLevels;
        this.defaultLevel = defaultLevel;
        this.enabled = enabled;
    }

    public LogEntry2(String name, Level defaultLevel, List<String> loggerNames) {
        this(name,
                m -> {},
                () -> {
                    // Reads only the first name; with an empty list, getLevel2 throws
                    // NoSuchElementException.
                    return LogManager.getLogger(loggerNames.iterator().next()).getLevel();},
                defaultLevel,
                loggerNames,
                false,
                Arrays.asList(Level.ERROR, Level.WARN, Level.INFO, Level.DEBUG, Level.TRACE, Level.ALL));
    }

    public LogEntry2(String name, Consumer<Level> onLevelChange, Supplier<Level> levelSupplier, Level defaultLevel,
            boolean enabled, List<Level> availableLevels) {
        this(name, onLevelChange, levelSupplier, defaultLevel, Collections.emptyList(), enabled, availableLevels);
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getName() {
        return name;
    }

    /**
     * Each logger's change is also logged by LogSettings, and the callback runs last, after all
     * logger levels are set.
     */
    public final void setLevel(Level level) {
        LOG.info(() -> "Setting log level for group [" + name + "] to [" + level + "]");
        loggerNames.forEach(l -> LogSettings.setLevel(l, level));
        onLevelChange.accept(level);
    }

    /**
     * Does what setLevel does with defaultLevel, but writes no log lines.
     */
    public void resetLevel() {
        loggerNames.forEach(l -> LogSettings.setLevelQuietly(l, defaultLevel));
        onLevelChange.accept(defaultLevel);
    }

    public final List<Level> getAvailableLevels() {
        return availableLevels;
    }

    public final Level getLevel2() {
        return levelSupplier.get();
    }

    public final Level getDefaultLevel() {
        return defaultLevel;
    }
}
