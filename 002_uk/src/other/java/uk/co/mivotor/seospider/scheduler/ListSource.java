/*
 * Lists the sources a list crawl can be seeded from. Each constant binds a display name, help text
 * and seed label read from Messages, a CLI option from CliOptions, a validator for the input
 * string, and a flag for file input. getKey gives the constant's name as a key that does not
 * depend on translated text.
 */
package uk.co.mivotor.seospider.scheduler;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.e.CliOptions;
import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.V.Validator;
import uk.co.mivotor.utils.utils.Labelled;

public enum ListSource implements Labelled {

  /**
   * Only FILE and SITEMAP_LIST_FILE set the file flag and share the file validator; they differ in
   * messages and CLI option.
   */
  FILE(
      Messages.get("scheduling.startopts.listsource.file"),
      Messages.get("scheduling.startopts.crawlseed.list.tooltip"),
      Messages.get("scheduling.startopts.crawlseed.list.label"),
      CliOptions.LIST,
      SourceValidators::file,
      true
  ),
  /**
   * SITEMAP and GOOGLE_SHEET each have their own validator and are not file inputs.
   */
  SITEMAP(
      Messages.get("scheduling.startopts.listsource.sitemap"),
      Messages.get("scheduling.startopts.crawlseed.sitemap.tooltip"),
      Messages.get("scheduling.startopts.crawlseed.sitemap.label"),
      CliOptions.SITEMAP,
      SourceValidators::sitemap,
      false
  ),
  GOOGLE_SHEET(
      Messages.get("scheduling.startopts.listsource.googlesheet"),
      Messages.get("scheduling.startopts.crawlseed.googlesheet.tooltip"),
      Messages.get("scheduling.startopts.crawlseed.googlesheet.label"),
      CliOptions.GOOGLE_SHEET,
      SourceValidators::googleSheet,
      false
  ),
  SITEMAP_LIST_FILE(
      Messages.get("scheduling.startopts.listsource.sitemap_list"),
      Messages.get("scheduling.startopts.crawlseed.sitemap_list.tooltip"),
      Messages.get("scheduling.startopts.crawlseed.sitemap_list.label"),
      CliOptions.SITEMAP_LIST,
      SourceValidators::file,
      true
  );

  private final String mName;
  private final String mHelpText;
  private final String mCrawlSeedLabel;
  private final Option mCliOption;
  /**
   * Holds a method reference from SourceValidators; getValidator returns this same instance on
   * every call.
   */
  private final Validator<String> mValidator;
  private final boolean mIsFile;

  //region constructor
  ListSource(
      final String mName,
      final String mHelpText,
      final String mCrawlSeedLabel,
      final Option mCliOption,
      final Validator<String> mValidator,
      final boolean mIsFile
  ) {
    this.mName = mName;
    this.mHelpText = mHelpText;
    this.mCrawlSeedLabel = mCrawlSeedLabel;
    this.mCliOption = mCliOption;
    this.mValidator = mValidator;
    this.mIsFile = mIsFile;
  }
  //endregion

  @Override
  public final String getUserFacingName() {
    // The text was looked up once, when the enum class initialised, and stays fixed for each
    // constant after that.
    return this.mName;
  }

  @Override
  public final String getKey() {
    // Gives the constant name, such as SITEMAP_LIST_FILE, which stays the same whatever language
    // the display name is in.
    return name();
  }

  public final String getHelpText() {
    return mHelpText;
  }

  public final String getCrawlSeedLabel() {
    return mCrawlSeedLabel;
  }

  public final Option getCliOption() {
    return mCliOption;
  }

  public final Validator<String> getValidator() {
    return mValidator;
  }

}
