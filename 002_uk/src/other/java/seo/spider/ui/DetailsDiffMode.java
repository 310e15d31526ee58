/*
 * Enumerates the detail-diff modes a user can pick. Each mode pairs a translated title and
 * description with two functions: a combiner that turns a details link plus the crawl session
 * results into the link to show, and a mapper from a crawl diff element type to a result diff
 * type. Callers go through diff and mapResult, so all of a mode's behaviour comes from its
 * constructor arguments.
 */
package seo.spider.ui;

import java.util.function.Function;

public enum DetailsDiffMode implements uk.co.mivotor.utils.utils.SizeUnit {

  /**
   * Leaves the details unchanged and lets each element type choose its own result through
   * CrawlDiffType.id234677204.
   */
  AUTO(
      uk.co.mivotor.seospider.i18n.Messages.translate(
          "crawldiff.details_diff.auto"),
      uk.co.mivotor.seospider.i18n.Messages.translate(
          "crawldiff.details_diff.auto.description"),
      (old, results) -> old,
      seo.spider.seoelements.CrawlDiffType::id234677204),

  /**
   * Resolves the details against the value from results.id142006137() through
   * DiffResolver.id1986286646, and reports every element as DIFF_CURRENT.
   */
  CURRENT(
      uk.co.mivotor.seospider.i18n.Messages.translate(
          "crawldiff.details_diff.current"),
      uk.co.mivotor.seospider.i18n.Messages
          .translate(
              "crawldiff.details_diff.current.description"),
      (old, results) -> uk.co.mivotor.seospider.parity.DiffResolver
          .id1986286646(
              results.id142006137(), old),
      element -> seo.spider.results.DiffType.DIFF_CURRENT),

  /**
   * Takes the same inputs as CURRENT but resolves them with DiffResolver.id142006137, and every
   * element maps to DIFF_PREVIOUS.
   */
  PREVIOUS(
      uk.co.mivotor.seospider.i18n.Messages.translate(
          "crawldiff.details_diff.previous"),
      uk.co.mivotor.seospider.i18n.Messages
          .translate(
              "crawldiff.details_diff.previous.description"),
      (old, results) -> uk.co.mivotor.seospider.parity.DiffResolver
          .id142006137(
              results.id142006137(), old),
      element -> seo.spider.results.DiffType.DIFF_PREVIOUS),

  /**
   * Keeps the details unchanged like AUTO, but fixes the result to DIFF_CURRENT instead of asking
   * the element.
   */
  DIFF(
      uk.co.mivotor.seospider.i18n.Messages.translate(
          "crawldiff.details_diff.compare"),
      uk.co.mivotor.seospider.i18n.Messages
          .translate(
              "crawldiff.details_diff.compare.description"),
      (old, results) -> old,
      element -> seo.spider.results.DiffType.DIFF_CURRENT);

  /** Default mode */
  public static final DetailsDiffMode DEFAULT = AUTO;

  /**
   * Translated once, when the enum class is initialised, so the text stays in the language that
   * was active at that moment.
   */
  private final String title;
  private final String description;
  private final id617849390 combiner;
  private final Function<seo.spider.seoelements.CrawlDiffType, seo.spider.results.DiffType> resultMapper;

  DetailsDiffMode(
      String title,
      String description,
      id617849390 combiner,
      Function<seo.spider.seoelements.CrawlDiffType, seo.spider.results.DiffType> resultMapper) {
    this.title = title;
    this.description = description;
    this.combiner = combiner;
    this.resultMapper = resultMapper;
  }

  public final String getDescription() {
    return description;
  }

  @Override
  public final String id1986286646() {
    return title;
  }

  @Override
  public final String id142006137() {
    // Returns the constant name rather than the translated title, which gives an identifier that
    // does not change with the language.
    return name();
  }

  /**
   * Applies this mode to the details of a crawl result.
   *
   * @param details the details field of the result
   * @param results the results object representing the crawl
   * @return the details value for this mode
   */
  public final uk.co.mivotor.seospider.data.AbstractLink diff(
      uk.co.mivotor.seospider.data.AbstractLink details,
      seo.spider.results.CrawlSessionResults results) {
    return combiner.get(details, results);
  }

  /**
   * Maps a seo element into the corresponding result for this mode
   *
   * @param element the element being mapped
   * @return the result for the element
   */
  public final seo.spider.results.DiffType mapResult(seo.spider.seoelements.CrawlDiffType element) {
    return resultMapper.apply(element);
  }
}
