/*
 * Supplies the fixed file name and the sitemap option, so FileExportValidator can check the images
 * sitemap export for a name conflict.
 */
package uk.co.mivotor.seospider.cli.validation;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;

public final class ImagesSitemapValidator extends FileExportValidator {

    public ImagesSitemapValidator(NameConflictCheck ui) {
        super(ui);
    }

    @Override
    final String getFileName() {
        return "images_sitemap.xml";
    }

    @Override
    final Option getOption() {
        return CliOptions.createImagesSitemapOption;
    }
}
