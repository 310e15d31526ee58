/*
 * Keeps JVM launch options in one or more launch4j ini files beside the Java runtime directory.
 * The first listed file is the master that every read uses, and each change is computed from it
 * and written identically to every listed file. Setting an option regenerates the whole file with
 * help text, values and a fixed error-file option, while removing one comments its line out
 * instead of deleting it.
 */
package uk.co.mivotor.utils.launchmanager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;

public class WindowsLaunchManager extends AbstractLaunchManager {

    private final static Logger logger = LogManager.getLogger(WindowsLaunchManager.class);
    private final List<String> launchFiles;
    private final String folderName;

    /**
     * Every method reads element 0, so a null or empty list is rejected here.
     */
    public WindowsLaunchManager(List<String> l4jFileNames, String configSubfolder) {
        if (l4jFileNames == null || l4jFileNames.isEmpty()) {
            throw new IllegalArgumentException("L4J file must be present");
        }

        this.launchFiles = l4jFileNames;
        this.folderName = configSubfolder;
    }

    @Override
    public void setArgument(LaunchParameter parameter, String value) throws IOException {
        File masterL4jFile = createLaunchFile(launchFiles.get(0));
        StringBuilder output = new StringBuilder();

        // Each option gets its help block and then its line. The chosen option keeps its raw
        // template so writeFormatted can fill %s. The others carry their current value, or a
        // commented sample such as "# -Duser.language=en" when the string getter returns empty.
        for (LaunchParameter loopParameter : LaunchParameter.values()) {
            output.append(loopParameter.getHelpSection());
            output.append(System.lineSeparator());

            if (parameter == loopParameter) {
                // If the loop entry is the chosen parameter, then save the new value
                output.append(loopParameter.getTemplate());
                output.append(System.lineSeparator());
                output.append(System.lineSeparator());
            } else {
                // If it's any other parameter, save the old value
                Object currentValue = loopParameter.getFileBasedGetter().apply(masterL4jFile);
                Optional<String> settingAsString = loopParameter.getStringGetter().apply(currentValue);

                settingAsString.ifPresentOrElse(settingValue -> {
                    output.append(String.format(loopParameter.getTemplate(), settingValue));
                    output.append(System.lineSeparator());
                    output.append(System.lineSeparator());
                }, () -> {
                    // Settings that are present, but not set, are commented to allow for easier editing
                    output.append("# ");
                    output.append(String.format(loopParameter.getTemplate(), loopParameter.getTemplateValue()));
                    output.append(System.lineSeparator());
                    output.append(System.lineSeparator());
                });
            }
        }

        output.append(HelpSections.footer);
        output.append(System.lineSeparator());
        // The text is a format string, so percent signs are doubled: printf turns %%USERPROFILE%%
        // into %USERPROFILE% and hs_err_pid%%%%p into hs_err_pid%%p.
        output.append("-XX:ErrorFile=\"%%USERPROFILE%%\\").append(folderName).append("\\hs_err_pid%%%%p.log\"");

        // Every file is written only after all values were read from the master, since each write
        // truncates its file first.
        for (String fileName : launchFiles) {
            File individualL4jFile = createLaunchFile(fileName);
            writeFormatted(individualL4jFile, output.toString(), value);
        }
    }

    @Override
    public void removeArgument(LaunchParameter parameter) {
        File masterL4jFile = createLaunchFile(launchFiles.get(0));

        String updatedFileString = readFile(masterL4jFile).map(currentFileContent -> {
            String newFileContent = currentFileContent;
            // Formatting the template with an empty value gives a line prefix such as
            // -Duser.language=. Only the first matching line is prefixed with "# ", and
            // LanguageManagerUtils' pattern then ignores it.
            Pattern pattern = Pattern.compile("^\\s*" + String.format(parameter.getTemplate(), ""),
                    Pattern.MULTILINE);
            Matcher matcher = pattern.matcher(currentFileContent);

            if (matcher.find()) {
                newFileContent = matcher.replaceFirst(result -> "# " + result.group());
            }
            return newFileContent;
        }).orElse("");

        // When the master cannot be read, the content is the empty string, and every file is
        // overwritten with it.
        launchFiles.forEach(filename -> {
            File individualL4jFile = createLaunchFile(filename);
            writeFile(individualL4jFile, updatedFileString);
        });
    }

    @Override
    public Object getArgument(LaunchParameter parameter) {
        File fileToRead = createLaunchFile(launchFiles.get(0));
        return parameter.getFileBasedGetter().apply(fileToRead);
    }

    /**
     * Gets the given .l4j file from the java.home directory. If it doesn't exist it's
     * created
     *
     * @param launchFileName The file to search for
     *
     * @return A reference to the requested file
     */
    private static File createLaunchFile(String launchFileName) {
        // The files sit in the parent of java.home, e.g. a runtime at app/jre puts them in app.
        File javaHome = new File(System.getProperty("java.home"));
        File parentFile = javaHome.getParentFile();
        File l4JFile = new File(parentFile.getAbsolutePath() + File.separator + launchFileName);

        // Creation failures are only logged; the File is still returned, and later reads or writes
        // report their own errors.
        try {
            SFFileUtils.createNewFile(l4JFile);
        } catch (Exception e) {
            // We don't throw the exception, we just carry on and fail to write a single
            // setting.
            logger.warn("Error creating l4j.ini file: " + e, e);
        }

        return l4JFile;
    }
}
