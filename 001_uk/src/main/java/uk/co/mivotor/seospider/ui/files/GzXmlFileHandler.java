package uk.co.mivotor.seospider.ui.files;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import seo.spider.ui.MainWindowController;

/**
 * A {@link FileHandlerBase} for gzipped xml files which can be dropped or loaded into the SEO Spider app.
 *
 */
final class GzXmlFileHandler extends FileHandlerBase {
    GzXmlFileHandler(MainWindowController owner) {
        super(owner, "gz");
    }

    /**
     * Takes the extension of the base name as the second extension, so "sitemap.xml.gz" gives "gz"
     * then "xml" and is accepted. A plain "data.gz" gives an empty second extension and is
     * refused.
     */
    @Override
    public final boolean accepts(File file) {
        final String extension = FilenameUtils.getExtension(file.getName());
        final String secondExtension = FilenameUtils.getExtension(FilenameUtils.getBaseName(file.getName()));

        if (extension.equals("gz") && secondExtension.equals("xml")) {
            return true;
        }
        return false;
    }
}
