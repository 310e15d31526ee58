/*
 * Keeps settings in a single property file under a home folder and rewrites the whole file on each
 * change. Both write and delete rebuild the text key by key in SettingKey order from each key's
 * reader, so lines that no key reads back are dropped. Reads delegate to the key's reader on the
 * same file.
 */
package uk.co.mivotor.utils.ah;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.util.Optional;
import java.util.function.Function;

/**
 * Reads and writes settings in a property file.
 */
public final class PropertyFileStore extends SettingsFileWriter {

    private final Path path;
    private final String fileName;

    public PropertyFileStore(final Path pHomeFolder, final String pFileName) {
        path = pHomeFolder;
        fileName = pFileName;
    }

    @Override
    public void write(final SettingKey pKey, final String pVal) throws FileNotFoundException {
        final File source = resolveFile();
        final StringBuilder builder = new StringBuilder();

        for (final SettingKey key : SettingKey.values()) {
            if (pKey == key) {
                // The written key keeps its raw template so that writeFormatted can fill its
                // placeholder with pVal; the other lines are already-formatted text inside that
                // format string.
                builder.append(key.getTemplate()).append(System.lineSeparator());
            } else {
                appendValue(source, builder, key);
            }
        }

        writeFormatted(source, builder.toString(), pVal);
    }

    @Override
    public void delete(final SettingKey pKey) {
        final File source = resolveFile();
        final StringBuilder builder = new StringBuilder();

        for (final SettingKey key : SettingKey.values()) {
            if (pKey != key) {
                appendValue(source, builder, key);
            }
        }

        // Delete writes the rebuilt text verbatim with no printf pass, since no placeholder
        // remains to fill.
        writeFile(source, builder.toString());
    }

    private static void appendValue(final File pSource, final StringBuilder pBuilder, final SettingKey pKey) {
        @SuppressWarnings("unchecked")
        final Function<File, Object> extract = pKey.reader();
        final Object rawVal = extract.apply(pSource);
        @SuppressWarnings("unchecked")
        final Function<Object, Optional<String>> toOptional = pKey.toOptional();
        final Optional<String> maybeValue = toOptional.apply(rawVal);
        // A key whose value converts to an empty Optional is left out entirely, with no header and
        // no commented default, unlike IniFileStore.
        maybeValue.ifPresent(val -> pBuilder.append(String.format(pKey.getTemplate(), val))
                .append(System.lineSeparator()));
    }

    @Override
    public Object read(final SettingKey pKey) {
        final File source = resolveFile();
        @SuppressWarnings("unchecked")
        final Function<File, Object> extract = pKey.reader();
        return extract.apply(source);
    }

    private File resolveFile() {
        return path.resolve(fileName).toFile();
    }
}
