package seo.spider.spider;

/**
 * Receives whether a resource may be loaded.
 *
 */
public interface ResourceLoadCallback {
  /**
   * @param canLoad {@code true} if loading the resource is permitted, otherwise {@code false}
   */
  void canLoadResource(boolean canLoad);
}
