package seo.spider.ui;

import java.util.function.Function;

public enum DetailsDiffMode implements uk.co.mivotor.utils.utils.id558649308 {

  /**
   * AUTO and DIFF keep the old details unchanged; they differ only in how elements map to results,
   * where AUTO asks the element itself and DIFF always maps to DIFF_CURRENT.
   */
  AUTO(
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "crawldiff.details_diff.auto"),
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "crawldiff.details_diff.auto.description"),
      (old, results) -> old,
      seo.spider.seoelements.id695894389::id234677204),

  /**
   * CURRENT and PREVIOUS combine the same input, taken from the results, with the old details,
   * calling different methods on the same helper.
   */
  CURRENT(
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "crawldiff.details_diff.current"),
      uk.co.mivotor.seospider.w
          .id1986286646
          .id1986286646(
              "crawldiff.details_diff.current.description"),
      (old, results) -> uk.co.mivotor.seospider.k.id406866189
          .id1986286646(
              results.id142006137(), old),
      element -> seo.spider.results.id.DIFF_CURRENT),

  PREVIOUS(
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "crawldiff.details_diff.previous"),
      uk.co.mivotor.seospider.w
          .id1986286646
          .id1986286646(
              "crawldiff.details_diff.previous.description"),
      (old, results) -> uk.co.mivotor.seospider.k.id406866189
          .id142006137(
              results.id142006137(), old),
      element -> seo.spider.results.id.DIFF_PREVIOUS),

  DIFF(
      uk.co.mivotor.seospider.w.id1986286646.id1986286646(
          "crawldiff.details_diff.compare"),
      uk.co.mivotor.seospider.w
          .id1986286646
          .id1986286646(
              "crawldiff.details_diff.compare.description"),
      (old, results) -> old,
      element -> seo.spider.results.id.DIFF_CURRENT);

  /** Default mode */
  public static final DetailsDiffMode DEFAULT = AUTO;

  private final String title;
  private final String description;
  private final id617849390 combiner;
  private final Function<seo.spider.seoelements.id695894389, seo.spider.results.id> resultMapper;

  DetailsDiffMode(
      String title,
      String description,
      id617849390 combiner,
      Function<seo.spider.seoelements.id695894389, seo.spider.results.id> resultMapper) {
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
    // Returns the constant name, which does not change when titles are translated.
    return name();
  }

  /**
   * Applies this mode to the details of a crawl result.
   *
   * @param details the details field of the result
   * @param results the results object representing the crawl
   * @return the details value for this mode
   */
  public final uk.co.mivotor.seospider.data.id995128248 diff(
      uk.co.mivotor.seospider.data.id995128248 details,
      seo.spider.results.id1801461608 results) {
    // Returns whatever the combiner for this mode gives back; for AUTO and DIFF that is the same
    // details object that was passed in.
    return combiner.get(details, results);
  }

  /**
   * Maps a seo element into the corresponding result for this mode
   *
   * @param element the element being mapped
   * @return the result for the element
   */
  public final seo.spider.results.id mapResult(seo.spider.seoelements.id695894389 element) {
    return resultMapper.apply(element);
  }
}
