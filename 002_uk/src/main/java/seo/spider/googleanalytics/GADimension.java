package seo.spider.googleanalytics;

import java.io.Serializable;

/**
 * Comparable so dimensions can be sorted; a dimension's name identifies it in request grouping.
 */
public interface GADimension extends Serializable, Comparable<GADimension> {
  
  /**
   * Name of the dimension.
   */
  public String getName();
  
  /**
   * Multiple dimensions can be combined with a comma into a single dimensions string.
   */
  public String getDimensions();

}
