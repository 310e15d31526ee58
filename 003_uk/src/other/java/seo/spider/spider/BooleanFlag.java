package seo.spider.spider;

/**
 * Boolean flag that indicates if a corresponding property is enabled.
 *
 */
public final class BooleanFlag {

  /**
   * Fixed at construction; the flag cannot change afterwards.
   */
  private final boolean enabled;
  
  /**
   * @param isEnabled boolean indicating whether "flag" is set or not
   */
  public BooleanFlag(final boolean isEnabled) {
    enabled = isEnabled;
  }
  
  /**
   * @return True if the corresponding item is enabled.
   */
  public final boolean getEnabled() {
    return enabled;
  }
}
