/*
 * Stores settings in one or more JVM launcher ini files in the folder above java.home. The first
 * file is the source of current values, and identical text goes to every file. A write regenerates
 * the whole file from SettingKey templates, keeping other keys' present values and commented
 * defaults for required keys, then appends a fixed note and an error-file line. A delete comments
 * out the key's line in place, and reads delegate to the key's own reader on the first file.
 */
package uk.co.mivotor.utils.ah;

import com.google.common.annotations.VisibleForTesting;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.files.FileUtils2;

/**
 * Reads and writes properties from the JDK ini configuration file, or creates them on a new install.
 * Language is set by adding -Duser.language=XX to the output file.
 */
public class IniFileStore extends SettingsFileWriter {

    private static final Logger log = LogManager.getLogger(IniFileStore.class);

    private final List<String> files;
    private final String errorDir;
    private final File baseDir;

    /**
     *
     * @param pLaunchFiles ini.cfg files (all output files, usually one)
     * @param pErrorLogFolder folder under the user profile that receives JVM error logs
     */
    public IniFileStore(final List<String> pLaunchFiles, final String pErrorLogFolder) {
        // The default base folder is the parent of the java.home directory, and each listed file
        // name is resolved against it.
        this(pLaunchFiles, pErrorLogFolder, new File(System.getProperty("java.home")).getParentFile());
    }

    @VisibleForTesting
    private IniFileStore(final List<String> pLaunchFiles, final String pErrorLogFolder, final File pBaseDirectory) {
        // A null or empty list is rejected here because write, delete and read all take
        // files.get(0) as their source.
        if (pLaunchFiles == null || pLaunchFiles.isEmpty()) {
            throw new IllegalArgumentException("L4J file must be present");
        }
        files = pLaunchFiles;
        errorDir = pErrorLogFolder;
        baseDir = pBaseDirectory;
    }

    @Override
    public final void write(final SettingKey pKey, final String pVal) throws FileNotFoundException {
        // The text built below becomes a printf format string. Only the written key's template
        // keeps its placeholder, which is filled with pVal at the end; every other line is already
        // formatted.
        final File source = createFile(files.get(0));
        final StringBuilder builder = new StringBuilder();

        // Keys appear in SettingKey declaration order. The written key always gets its header.
        // Another key gets its header when it has a current value or is required, and a required
        // key with no value is written commented out, as "# " followed by its template formatted
        // with getDefaultValue().
        for (final SettingKey key : SettingKey.values()) {
            if (pKey == key) {
                builder.append(key.getHeader()).append(System.lineSeparator());
                builder.append(key.getTemplate()).append(System.lineSeparator());
                builder.append(System.lineSeparator());
            } else {
                @SuppressWarnings("unchecked")
                final Function<File, Object> extract = key.reader();
                final Object rawVal = extract.apply(source);
                @SuppressWarnings("unchecked")
                final Function<Object, Optional<String>> toOptional = key.toOptional();
                final Optional<String> maybeValue = toOptional.apply(rawVal);
                if (maybeValue.isPresent() || key.isRequired()) {
                    builder.append(key.getHeader()).append(System.lineSeparator());
                }

                maybeValue.ifPresentOrElse(val -> {
                            builder.append(String.format(key.getTemplate(), val));
                            builder.append(System.lineSeparator());
                            builder.append(System.lineSeparator());
                        },
                        () -> {
                            if (key.isRequired()) {
                                builder.append("# ").append(String.format(key.getTemplate(), key.getDefaultValue()));
                                builder.append(System.lineSeparator());
                                builder.append(System.lineSeparator());
                            }
                        });
            }
        }

        // The note header and the error-file line close every generated file, whichever key was
        // written.
        builder.append(IniTemplates.noteHeader);
        builder.append(System.lineSeparator());

        // The text is used as a format string, so percent signs are doubled
        builder.append("-XX:ErrorFile=\"%%USERPROFILE%%\\").append(errorDir)
                .append("\\hs_err_pid%%%%p.log\"");

        // After printf, "%%USERPROFILE%%" becomes %USERPROFILE% and "%%%%p" becomes %%p, and the
        // same text is written to each listed file.
        for (final String filename : files) {
            writeFormatted(createFile(filename), builder.toString(), pVal);
        }
    }

    @Override
    @SneakyThrows
    public final void delete(final SettingKey pKey) {
        // Only the first file is searched, for the key's template formatted with an empty value,
        // preceded by optional horizontal whitespace at the start of a line.
        final File target = createFile(files.get(0));
        final Pattern find = Pattern.compile("^\\h*" + Pattern.quote(String.format(pKey.getTemplate(), "")),
                Pattern.MULTILINE);

        final String all = FileUtils.readFileToString(target, Charset.defaultCharset());
        final Matcher matcher = find.matcher(all);

        // Putting "# " before the match comments out the first such line and keeps the rest of it.
        // When nothing matches, no file is written, and a read failure escapes unchecked through
        // @SneakyThrows.
        if (matcher.find()) {
            final String replaced = matcher.replaceFirst(result -> "# " + result.group());

            for (final String filename : files) {
                writeFile(createFile(filename), replaced);
            }
        }
    }

    @Override
    public final Object read(final SettingKey pKey) {
        final File source = createFile(files.get(0));
        @SuppressWarnings("unchecked")
        final Function<File, Object> extract = pKey.reader();

        return extract.apply(source);
    }

    private File createFile(final String pFilename) {
        // Any failure from FileUtils2.createNewFile is logged and the File is still returned,
        // leaving callers to meet the problem when they open it.
        final File file = new File(baseDir.getAbsolutePath() + File.separator + pFilename);
        try {
            FileUtils2.createNewFile(file);
        } catch (final Exception e) {
            log.warn("Error creating l4j.ini file: " + e, e);
        }
        return file;
    }
}
