/*
 * Picks a UrlDataReader for an import file by its extension: xml goes to XmlUrlDataReader, and
 * xls, xlsx and csv go to SpreadsheetUrlDataReader. Any other extension raises
 * NotImplementedException with a translated message.
 */
package uk.co.mivotor.analyser.k;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.NotImplementedException;

public final class UrlDataReaderFactory {
    /**
     * SEO Spider file extensions which are not supported by the import
     */
    private static final List<String> SEO_SPIDER_EXTENSIONS = Arrays.asList("seospider");

    public static UrlDataReader create(File import_file) {
        final var absolute_file_path = import_file.toString();
        // The extension is the text after the last dot, without the dot, and both readers compare
        // it exactly, so "urls.XML" matches neither and ends in the generic error.
        final var file_extension = FilenameUtils.getExtension(absolute_file_path);

        UrlDataReader result;
        if (XmlUrlDataReader.supports(file_extension)) {
            result = new XmlUrlDataReader(import_file);
        } else if (SpreadsheetUrlDataReader.supports(file_extension)) {
            result = new SpreadsheetUrlDataReader(import_file);
        } else if (SEO_SPIDER_EXTENSIONS.contains(file_extension)) {
            // Files with the seospider extension get their own message naming that extension,
            // instead of the generic one.
            throw new NotImplementedException(uk.co.mivotor.ui.a.Translations.translate("dialog.urldatareader.filetype.unsupported", file_extension, "https://docs.example/log-file-analyser/user-guide/general/#importing-url-data"));
        } else {
            // The generic message receives the full path and the combined extension list, in the
            // order xls, xlsx, csv, xml.
            throw new NotImplementedException(uk.co.mivotor.ui.a.Translations.translate(("dialog.urldatareader.unsupported"), absolute_file_path, supportedExtensions(), "https://docs.example/log-file-analyser/user-guide/general/#importing-url-data"));
        }

        return result;
    }

    private static List<String> supportedExtensions() {
        final var result = new ArrayList<String>();
        result.addAll(SpreadsheetUrlDataReader.EXTENSIONS);
        result.addAll(XmlUrlDataReader.EXTENSIONS);
        return result;
    }
}
