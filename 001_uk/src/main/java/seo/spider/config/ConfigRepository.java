/*
 * Named store of T entries that matches, adds, removes, and reads or writes them to a file.
 */
package seo.spider.config;

import java.io.File;

/**
 * @param <T> the entry type
 */
public interface ConfigRepository<T> {

    boolean matches(T item);

    String getName();

    void writeTo(File file, T item);

    void removeEntry(T item);

    void readFrom(File file, T item);

    void addEntry(T item);
}
