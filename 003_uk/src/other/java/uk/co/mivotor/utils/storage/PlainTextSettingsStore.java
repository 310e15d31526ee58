/*
 * Keeps all settings in one plain text file at path/fileName, one line per set value in SettingKey
 * order and with no headers. Every write or delete rebuilds the whole file from the current
 * values, which are obtained through each key's reader and parser. Settings without a value are
 * left out rather than written as commented defaults.
 */
package uk.co.mivotor.utils.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;

/**
 * <p>
 * Stores settings in a plain text file, one argument per line.
 *
 */
public final class PlainTextSettingsStore extends AbstractSettingsStore {

    private final Path path;
    private final String fileName;


    public PlainTextSettingsStore(final Path path, final String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    public final void write(final SettingKey key, final String val) throws FileNotFoundException {
        // The changed key's line stays as the raw template, and writeFormatted fills its %s with
        // val.
        final File f = settingsFile();
        final StringBuilder sb = new StringBuilder();
        for (final SettingKey setting : SettingKey.values()) {
            if (key == setting) {
                sb.append(setting.getFormat());
                sb.append(System.lineSeparator());
            } else {
                // Other keys keep their current value, or are dropped when they have none.
                appendSetting(f, sb, setting);
            }
        }
        writeFormatted(f, sb.toString(), val);
    }

    @Override
    public final void delete(final SettingKey key) {
        // Rebuilds the file without the deleted key; writeText does no formatting and only logs
        // write failures.
        final File f = settingsFile();
        final StringBuilder sb = new StringBuilder();
        for (final SettingKey setting : SettingKey.values()) {
            if (key != setting) {
                appendSetting(f, sb, setting);
            }
        }
        writeText(f, sb.toString());
    }

    @Override
    public final Object read(final SettingKey key) {
        return key.getReader().apply(settingsFile());
    }

    /**
     * Nothing is appended when the parser returns empty.
     */
    private static void appendSetting(final File f, final StringBuilder sb, final SettingKey setting) {
        setting
            .getParser()
            .apply(setting.getReader().apply(f))
            .ifPresent(o -> {
                sb.append(String.format(setting.getFormat(), o));
                sb.append(System.lineSeparator());
            });
    }

    private File settingsFile() {
        // The path is resolved again on every call, so reads and writes always target the same
        // file.
        return path.resolve(fileName).toFile();
    }

}
