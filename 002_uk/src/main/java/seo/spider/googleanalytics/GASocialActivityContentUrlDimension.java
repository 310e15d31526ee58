package seo.spider.googleanalytics;

/**
 * Description: This is the URL of the social content that is being read or
 * posted.
 */
public class GASocialActivityContentUrlDimension extends AbstractGADimension {
  
  private static final long serialVersionUID = 1L;
  
  @Override
  public final String getName() {
    return "ga:socialActivityContentUrl";
  }

  /**
   * The content URL is already a full URL, so no hostname dimension is added, unlike the page path
   * dimensions.
   */
  @Override
  public final String getDimensions() {
    return "ga:socialActivityContentUrl";
  }

}
