/*
 * Checks through the shared file checker whether the crawl output file for the crawl option
 * already exists at the export destination.
 */
package uk.co.mivotor.seospider.e.d;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.e.CliOptions;

/**
 * Validates crawl output option
 */
public final class CrawlFileValidator extends AbstractFileValidator {

    public CrawlFileValidator(final FileExistenceChecker checker) {
        super(checker);
    }

    @Override
    String getFileName() {
        return "crawl.seospider";
    }

    @Override
    Option getOption() {
        return CliOptions.CRAWL;
    }

}
