/*
 * Ties the images sitemap file name to the CREATE_IMAGES_SITEMAP option, so the inherited
 * output-path check reports its problems under that option.
 */
package uk.co.mivotor.seospider.exportchecks;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;

public final class ImagesSitemapValidator extends OptionValidator {

  public ImagesSitemapValidator(final OutputPathValidator checker) {
    super(checker);
  }

  @Override
  final String getFileName() {
    return "images_sitemap.xml";
  }

  @Override
  final Option getOption() {
    return CliOptions.CREATE_IMAGES_SITEMAP;
  }
}
