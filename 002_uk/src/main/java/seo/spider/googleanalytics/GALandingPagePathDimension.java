package seo.spider.googleanalytics;

/**
 * Description: This dimension is equivalent to PagePath, except that it
 * includes only 'Landing Pages' that users first visit on your site.
 * 'Non-landing' pages are excluded from this dimension.
 */
public class GALandingPagePathDimension extends AbstractGADimension {

  private static final long serialVersionUID = 1L;

  /**
   * The single dimension that rows are keyed on.
   */
  @Override
  public final String getName() {
    return "ga:landingPagePath";
  }

  /**
   * The hostname comes first so results can be told apart by host when landing paths repeat across
   * hosts.
   */
  @Override
  public final String getDimensions() {
    return "ga:hostname,ga:landingPagePath";
  }

}
