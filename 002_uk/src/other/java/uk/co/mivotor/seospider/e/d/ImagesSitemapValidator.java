/*
 * Checks through the shared file checker whether the images sitemap file for the images sitemap
 * option already exists at the export destination.
 */
package uk.co.mivotor.seospider.e.d;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.e.CliOptions;

/**
 * Validates image sitemap option
 */
public final class ImagesSitemapValidator extends AbstractFileValidator {

    public ImagesSitemapValidator(final FileExistenceChecker checker) {
        super(checker);
    }

    @Override
    String getFileName() {
        return "images_sitemap.xml";
    }

    @Override
    Option getOption() {
        return CliOptions.IMAGES_SITEMAP;
    }

}
