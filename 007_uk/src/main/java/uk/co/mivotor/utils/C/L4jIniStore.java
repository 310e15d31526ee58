/*
 * Maintains one or more launcher ini files of JVM options beside the running Java installation and
 * keeps them identical. The first listed file is the source. write reads current values from it,
 * lays out every Setting under its header comment, and writes the same text to each listed file.
 * remove comments out the option in that file and copies the result to all files, and read applies
 * the setting's reader to that first file.
 */
package uk.co.mivotor.utils.C;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import uk.co.mivotor.utils.z.FileHelper;

public class L4jIniStore extends BaseFileStore {
    private static final Logger LOGGER = LogManager.getLogger(L4jIniStore.class);
    private final List<String> iniFiles;
    private final String errorFolder;

    /**
     * A null or empty list is rejected here, so the later get(0) calls always have a first file.
     */
    public L4jIniStore(List<String> iniFiles, String errorFolder) {
        if (iniFiles != null && !iniFiles.isEmpty()) {
            this.iniFiles = iniFiles;
            this.errorFolder = errorFolder;
        } else {
            throw new IllegalArgumentException("L4J file must be present");
        }
    }

    @Override
    public final void write(Setting setting, String val) throws FileNotFoundException {
        File l4jIniFile = resolveIniFile(iniFiles.get(0));

        StringBuilder content = new StringBuilder();
        for (Setting setting2 : Setting.values()) {
            content.append(setting2.comment());
            content.append(System.lineSeparator());

            // Only the target keeps its %s placeholder, which writeFormatted fills later. Settings
            // without a current value are written commented out with their default, e.g. "#
            // -Xmx2g".
            if (setting == setting2) {
                content.append(setting2.format());
                content.append(System.lineSeparator());
                content.append(System.lineSeparator());
            } else {
                Object u = setting2.reader().apply(l4jIniFile);
                Optional<String> val2 = setting2.parser().apply(u);
                val2.ifPresentOrElse(s -> {
                    content.append(String.format(setting2.format(), s));
                    content.append(System.lineSeparator());
                    content.append(System.lineSeparator());
                }, () -> {
                    content.append("# ");
                    content.append(String.format(setting2.format(), setting2.defaultValue()));
                    content.append(System.lineSeparator());
                    content.append(System.lineSeparator());
                });
            }
        }
        content.append(IniHeaders.NOTICE_COMMENT);
        content.append(System.lineSeparator());
        // '%' is doubled because the content is later used as a format string
        content.append("-XX:ErrorFile=\"%%USERPROFILE%%\\").append(errorFolder).append("\\hs_err_pid%%%%p.log\"");

        // After printf, "%%USERPROFILE%%" becomes "%USERPROFILE%" and "%%%%p" becomes "%%p".
        for (String inf : iniFiles) {
            File l4J = resolveIniFile(inf);
            writeFormatted(l4J, content.toString(), val);
        }
    }

    @Override
    public final void remove(Setting setting) {
        File l4j = resolveIniFile(iniFiles.get(0));
        // If the read fails, no file is rewritten; if the option is not found, the text is kept.
        String vmOptions = readFile(l4j).map(str -> apply(setting, str)).orElse(null);
        if (vmOptions != null) {
            iniFiles.forEach(s -> writeFile(resolveIniFile(s), vmOptions));
        }
    }

    @Override
    public final Object read(Setting setting) {
        File l4jIniFile = resolveIniFile(iniFiles.get(0));
        return setting.reader().apply(l4jIniFile);
    }

    /**
     * The name is resolved against the parent of the java.home directory, and
     * FileHelper.createFile is attempted on every call. Its exceptions are logged, and the File is
     * returned regardless.
     */
    private static File resolveIniFile(String inf) {
        File javaHome = new File(System.getProperty("java.home"));
        File javaDir = javaHome.getParentFile();
        File l4JFile = new File(javaDir.getAbsolutePath() + File.separator + inf);
        try {
            FileHelper.createFile(l4JFile);
        } catch (Exception e) {
            LOGGER.warn("Error creating l4j.ini file: " + e, e);
        }
        return l4JFile;
    }

    // Comments out the first line that sets the given option
    private static String apply(Setting setting, String l4jIniStr) {
        String vmOptions = l4jIniStr;
        // With an empty value the format becomes the option prefix, e.g. "^\s*-Xmx", and MULTILINE
        // lets ^ match at each line start. A line "  -Xmx4g" becomes "#   -Xmx4g", since the
        // leading whitespace is part of the match.
        Pattern p = Pattern.compile("^\\s*" + String.format(setting.format(), ""), Pattern.MULTILINE);
        Matcher m = p.matcher(l4jIniStr);
        if (m.find()) {
            // Only the first matching line is commented out; on no match the text is unchanged.
            vmOptions = m.replaceFirst(match -> "# " + match.group());
        }
        return vmOptions;
    }
}
