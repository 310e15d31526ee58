/*
 * Rewrites a single settings file at path/fileName, one line per Setting in enum order. write and
 * remove rebuild the whole text from the values that each other setting's reader and parser
 * extract from the current file, then replace the file, so settings whose parser yields nothing
 * are dropped. read hands the file straight to the setting's own reader.
 */
package uk.co.mivotor.utils.C;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.util.Optional;

public final class IniFileStore extends BaseFileStore {
    private final Path path;
    private final String fileName;

    public IniFileStore(Path path, String fileName) {
        this.path = path;
        this.fileName = fileName;
    }

    @Override
    public final void write(Setting setting, String val) throws FileNotFoundException {
        File iniFile = file();

        // All reads finish before writeFormatted opens the file, since opening it truncates the
        // contents still being read.
        StringBuilder content = new StringBuilder();
        for (Setting setting2 : Setting.values()) {
            // The target keeps its raw format, e.g. "-Xmx%s", whose %s writeFormatted fills with
            // val, giving "-Xmx4g" for "4g".
            if (setting == setting2) {
                content.append(setting2.format());
                content.append(System.lineSeparator());
            } else {
                appendSetting(iniFile, content, setting2);
            }
        }

        writeFormatted(iniFile, content.toString(), val);
    }

    @Override
    public final void remove(Setting setting) {
        File iniFile = file();

        StringBuilder content = new StringBuilder();
        for (Setting setting2 : Setting.values()) {
            if (setting != setting2) {
                appendSetting(iniFile, content, setting2);
            }
        }

        writeFile(iniFile, content.toString());
    }

    @Override
    public final Object read(Setting setting) {
        return setting.reader().apply(file());
    }

    private static void appendSetting(File iniFile, StringBuilder content, Setting setting2) {
        Object u = setting2.reader().apply(iniFile);
        Optional<String> val = setting2.parser().apply(u);
        val.ifPresent(str -> {
            content.append(String.format(setting2.format(), str));
            content.append(System.lineSeparator());
        });
    }

    private File file() {
        return path.resolve(fileName).toFile();
    }
}
