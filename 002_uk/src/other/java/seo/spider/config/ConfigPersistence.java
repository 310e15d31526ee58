package seo.spider.config;

import java.io.File;

/**
 * Interface for saving and loading of configuration data.
 *
 * @param <T> - datatype that is being persisted
 */
public interface ConfigPersistence<T>
{
    /**
     * Checks if location is a file or dir and if it exists
     *
     * @param location location
     * @return true if exists
     */
    boolean exists(T location);

    /**
     * Saves data to specified directory.
     *
     * @param directory where to save file
     * @param state current configuration state
     */
    void save(final File directory, final T state);

    /**
     * Saves data to default dir.
     *
     * @param state current configuration state
     */
    void save(final T state);

    /**
     * Loads data from file.
     *
     * @param fileName name of the file
     * @param currentState into which to load data
     */
    void load(final File fileName, final T currentState);

    /**
     * Loads data from default file.
     *
     * @param currentState current configuration state
     */
    void load(final T currentState);
}
