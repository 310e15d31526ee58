/*
 * Binds the parent's checks to the create-sitemap option and supplies sitemap.xml as its file
 * name.
 */
package uk.co.mivotor.seospider.exportchecks;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;

public final class SitemapValidator extends OptionValidator {

    public SitemapValidator(OutputPathValidator outputPathValidator) {
        super(outputPathValidator);
    }

    @Override
    final String getFileName() {
        return "sitemap.xml";
    }

    @Override
    final Option getOption() {
        return CliOptions.CREATE_SITEMAP;
    }
}
