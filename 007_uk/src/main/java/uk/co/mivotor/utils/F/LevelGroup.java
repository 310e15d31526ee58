/*
 * Names a set of loggers that share one level. setLevel pushes the level to each listed logger
 * through LoggerLevels and then hands it to levelSetter. getCurrentLevel reads the level back
 * through levelGetter, not from the loggers.
 */
package uk.co.mivotor.utils.F;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LevelGroup
{
    private static final Logger logger = LogManager.getLogger(LevelGroup.class);

    private String name;
    private Consumer<Level> levelSetter;
    private Supplier<Level> levelGetter;
    private List<String> loggerNames;
    private List<Level> levels;
    private Level defaultLevel;

    public final String getName()
    {
        return name;
    }

    public final void setLevel(Level level)
    {
        logger.info(() -> "Setting log level for group [" + name + "] to [" + level + "]");
        // Here name is each logger name from loggerNames; it shadows the group's name field.
        this.loggerNames.forEach(name -> LoggerLevels.setLevel(name, level));
        this.levelSetter.accept(level);
    }

    public final List<Level> getLevels()
    {
        return this.levels;
    }

    public final Level getCurrentLevel()
    {
        return this.levelGetter.get();
    }

    public final Level getDefaultLevel()
    {
        return this.defaultLevel;
    }
}
