package uk.co.mivotor.seospider.scheduler;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.utils.Labeled;

/**
 * Different sources of urls for a task.
 */
public enum ListSource implements Labeled {

  /**
   * A file with a list of urls.
   */
  FILE(Messages.translate("scheduling.startopts.listsource.file"),
      Messages.translate("scheduling.startopts.crawlseed.list.tooltip"),
      Messages.translate("scheduling.startopts.crawlseed.list.label"),
      CliOptions.crawlListOption,
      ScheduleValidator::validateUrl,
      true
  ),
  /**
   * A sitemap.
   */
  SITEMAP(Messages.translate("scheduling.startopts.listsource.sitemap"),
      Messages.translate("scheduling.startopts.crawlseed.sitemap.tooltip"),
      Messages.translate("scheduling.startopts.crawlseed.sitemap.label"),
      CliOptions.crawlSitemapOption,
      ScheduleValidator::validateSitemapUrl, false),
  /**
   * A google sheet.
   */
  GOOGLE_SHEET(Messages.translate("scheduling.startopts.listsource.googlesheet"),
      Messages.translate("scheduling.startopts.crawlseed.googlesheet.tooltip"),
      Messages.translate("scheduling.startopts.crawlseed.googlesheet.label"),
      CliOptions.crawlGoogleSheetOption,
      ScheduleValidator::validateGoogleSheetUrl,
      false),
  /**
   * A file with a list of sitemap urls.
   */
  SITEMAP_LIST_FILE(Messages.translate("scheduling.startopts.listsource.sitemap_list"),
      Messages.translate("scheduling.startopts.crawlseed.sitemap_list.tooltip"),
      Messages.translate("scheduling.startopts.crawlseed.sitemap_list.label"),
      CliOptions.crawlSitemapListOption,
      ScheduleValidator::validateUrl,
      true
  );

  private final String mName;
  private final String mHelpText;
  private final String mCrawlSeedLabel;
  private final Option mCliOption;
  private final LabelFunction<String> mValidator;
  /**
   * True for the sources whose seed value is a file path rather than a URL.
   */
  private final boolean mIsFile;

  ListSource(
      String name,
      String helpText,
      String crawlSeedLabel,
      Option cliOption,
      LabelFunction<String> validator,
      boolean file) {
    mName = name;
    mHelpText = helpText;
    mCrawlSeedLabel = crawlSeedLabel;
    mCliOption = cliOption;
    mValidator = validator;
    mIsFile = file;
  }

  @Override
  public final String getLabel() {
    return mName;
  }

  @Override
  public final String getKey() {
    // The key is the constant name, so renaming a constant changes stored and looked-up keys.
    return name();
  }

  /**
   * @return the help text
   */
  public final String getHelpText() {
    return mHelpText;
  }

  /**
   * @return a label for the crawl seed field
   */
  public final String getCrawlSeedLabel() {
    return mCrawlSeedLabel;
  }

  /** @return true when the seed value is a file path rather than a URL. */
  public final boolean isFile() {
    return mIsFile;
  }

  /** @return the cli option of this element. */
  public final Option getCliOption() {
    return mCliOption;
  }

  /**
   * The validator is chosen per source: SITEMAP and GOOGLE_SHEET have dedicated URL checks, while
   * both file sources use the plain URL check.
   */
  public final LabelFunction<String> getValidator() {
    return mValidator;
  }
}
