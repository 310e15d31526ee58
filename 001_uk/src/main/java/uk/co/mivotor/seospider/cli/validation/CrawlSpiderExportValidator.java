/*
 * Supplies the fixed file name crawl.seospider and the save-crawl option to the
 * FileExportValidator base class, which also receives the NameConflictCheck used for that name.
 */
package uk.co.mivotor.seospider.cli.validation;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;

/** Validates the file written when the crawl is saved. */
public final class CrawlSpiderExportValidator extends FileExportValidator {

    public CrawlSpiderExportValidator(NameConflictCheck checker) {
        super(checker);
    }

    @Override
    final String getFileName() {
        return "crawl.seospider";
    }

    @Override
    final Option getOption() {
        return CliOptions.saveCrawlOption;
    }

}
