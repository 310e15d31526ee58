package seo.spider.googleanalytics;

/**
 * Description: This is the page's path, excluding the domain and the query
 * parameters. For example, in the URL
 * http://www.example.com/store/cashier?id=12345 the dimension is
 * /store/cashier.
 */
public class GAPagePathDimension extends AbstractGADimension {

  private static final long serialVersionUID = 1L;

  /**
   * The single dimension that rows are keyed on.
   */
  @Override
  public final String getName() {
    return "ga:pagePath";
  }

  /**
   * The hostname is paired with the path so identical paths on different hosts stay apart.
   */
  @Override
  public final String getDimensions() {
    return "ga:hostname,ga:pagePath";
  }

}
