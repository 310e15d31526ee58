package uk.co.mivotor.seospider.data;

/**
 * Rel attributes implement methods for rel nofollow, ugc, sponsored.
 */
public interface RelAttributes extends Link {

  /**
   * Returns the ugc rel value as a string.
   */
  String ugc();

  boolean nofollow();

  String sponsored();

  /**
   * Returns the full rel attribute.
   */
  String rel();

  String noopener();

  boolean noreferrer();

}
