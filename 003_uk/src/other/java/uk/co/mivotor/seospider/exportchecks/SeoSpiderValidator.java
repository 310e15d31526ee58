/*
 * Binds the parent's checks to the save-crawl option and supplies crawl.seospider as its file
 * name.
 */
package uk.co.mivotor.seospider.exportchecks;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;

public final class SeoSpiderValidator extends OptionValidator {

    public SeoSpiderValidator(OutputPathValidator outputPathValidator) {
        super(outputPathValidator);
    }

    @Override
    final String getFileName() {
        return "crawl.seospider";
    }

    @Override
    final Option getOption() {
        return CliOptions.SAVE_CRAWL;
    }
}
