/*
 * Supplies the fixed file name sitemap.xml and the create-sitemap option to the
 * FileExportValidator base class, which also receives the NameConflictCheck used for that name.
 */
package uk.co.mivotor.seospider.cli.validation;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;

/** Validates the file written when the sitemap is created. */
public final class SitemapExportValidator extends FileExportValidator {

    public SitemapExportValidator(NameConflictCheck checker) {
        super(checker);
    }

    @Override
    final String getFileName() {
        return "sitemap.xml";
    }

    @Override
    final Option getOption() {
        return CliOptions.createSitemapOption;
    }

}
