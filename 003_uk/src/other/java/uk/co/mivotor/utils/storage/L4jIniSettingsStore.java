/*
 * Keeps a group of launcher ini files in step. Reads come from the first listed file. A write
 * rebuilds the whole file from every SettingKey and copies the same text to each listed file. Each
 * path is resolved against the parent of java.home and created if missing. The changed key keeps
 * its raw %s slot and the new value is formatted in last, other keys keep their current values,
 * and unset ones appear as commented defaults. delete comments out the first active line of the
 * key.
 */
package uk.co.mivotor.utils.storage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.file.FileUtils2;

/**
 * <p>
 * Reads and writes the required arguments from l4j.ini launcher files.
 *
 */
public class L4jIniSettingsStore extends AbstractSettingsStore {

    private static final Logger logger = LogManager.getLogger(L4jIniSettingsStore.class);

    /**
     * The first entry is the source for reads and for the values kept during a write; every entry
     * receives writes.
     */
    private final List<String> files;
    private final String errorFolder;

    public L4jIniSettingsStore(final List<String> files, final String errorFolder) {
    	// A null or empty list is rejected here, before any field is set.
    	if (files != null && !files.isEmpty()) {
            this.files = files;
            this.errorFolder = errorFolder;
        } else {
            throw new IllegalArgumentException("L4J file must be present");
        }
    }

    @Override
    public final void write(final SettingKey key, final String val) throws FileNotFoundException {
        // The existing values are read from this same file inside the loop, so they are gathered
        // before any file is overwritten.
        final File l4jFile = resolveIniFile(files.get(0));
        final StringBuilder saveToFile = new StringBuilder();
        // The declaration order of SettingKey decides the order of sections in the written file.
        for (final SettingKey settingKey : SettingKey.values()) {
            saveToFile.append(settingKey.getDefaultsKey());
            saveToFile.append(System.lineSeparator());
            if (key == settingKey) {
                // The template is left unfilled so that writeFormatted can insert val at the end;
                // LANGUAGE with "es" ends up as "-Duser.language=es".
                saveToFile.append(settingKey.getFormat());
                saveToFile.append(System.lineSeparator());
                saveToFile.append(System.lineSeparator());
            } else {
                // Reads the key's current value from the first file; when it is empty, a commented
                // default such as "# -Xmx2g" is written instead.
                settingKey
                    .getParser()
                    .apply(settingKey.getReader().apply(l4jFile))
                    .ifPresentOrElse(o -> {
                            saveToFile.append(String.format(settingKey.getFormat(), o));
                            saveToFile.append(System.lineSeparator());
                            saveToFile.append(System.lineSeparator());
                        },
                        () -> {
                            saveToFile.append("# ");
                            saveToFile.append(String.format(settingKey.getFormat(), settingKey.getDefaultValue()));
                            saveToFile.append(System.lineSeparator());
                            saveToFile.append(System.lineSeparator());
                        });
            }
        }
        saveToFile.append(SettingsHeaders.footer);
        saveToFile.append(System.lineSeparator());
        // The doubled percent signs survive the later printf pass: "%%USERPROFILE%%" becomes
        // "%USERPROFILE%" and "%%%%p" becomes "%%p".
        saveToFile.append("-XX:ErrorFile=\"%%USERPROFILE%%\\");
        saveToFile.append(errorFolder);
        saveToFile.append("\\hs_err_pid%%%%p.log\"");

        // Every file gets the same text, and a FileNotFoundException stops the loop so later files
        // keep their old content.
        for (final String iniFile : files) {
            writeFormatted(resolveIniFile(iniFile), saveToFile.toString(), val);
        }
    }

    @Override
    public final void delete(final SettingKey key) {
        final File f = resolveIniFile(files.get(0));
        final String text = readText(f)
            .map(s -> {
                // Keep the file as it is when the setting is not active
                String replaced = s;
                // Formatting the template with an empty string gives the argument prefix, such as
                // "-Duser.language=", and the ^\s* anchor skips lines that are already commented
                // out.
                final Pattern pattern = Pattern.compile("^\\s*" + String.format(key.getFormat(), ""), Pattern.MULTILINE);
                final Matcher matcher = pattern.matcher(s);
                if (matcher.find()) {
                    // Only the first active line gets the "# " prefix; if no line matches, the
                    // text is written back unchanged.
                    replaced = matcher.replaceFirst(m -> "# " + m.group());
                }
                return replaced;
            })
            .orElse(null);
        // A null text means the first file could not be read, and then no file is rewritten.
        if (text != null) {
            // Each listed file receives the first file's edited text, so all files end up
            // identical.
            files.forEach(file -> writeText(resolveIniFile(file), text));
        }
    }

    @Override
    public final Object read(final SettingKey key) {
        // The type of the returned object depends on the key's reader.
        return key.getReader().apply(resolveIniFile(files.get(0)));
    }

    /**
     * With java.home "/app/jre" and path "app.l4j.ini", the result is "/app/app.l4j.ini". A
     * failure to create the file is only logged, and the File is still returned.
     */
    private static File resolveIniFile(final String iniFilePath) {
        final File javaHomeFolder = new File(System.getProperty("java.home"));
        final File iniFile = new File(javaHomeFolder.getParentFile().getAbsolutePath() + File.separator + iniFilePath);
        try {
			FileUtils2.createIfMissing(iniFile);
		} catch (final Exception e) {
			logger.warn("Error creating l4j.ini file: " + e,e);
		}
        return iniFile;
    }

}
