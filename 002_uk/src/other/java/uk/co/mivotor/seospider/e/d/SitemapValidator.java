package uk.co.mivotor.seospider.e.d;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.e.CliOptions;

/**
 * Validates sitemap option
 */
public final class SitemapValidator extends AbstractFileValidator {

    public SitemapValidator(final FileExistenceChecker checker) {
        super(checker);
    }

    @Override
    String getFileName() {
        // Fixed name checked in the output location before the sitemap is written.
        return "sitemap.xml";
    }

    @Override
    Option getOption() {
        // Used for the "Problems with --..." header.
        return CliOptions.SITEMAP;
    }

}
