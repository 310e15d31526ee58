/*
 * Pins the base storage location to the config name spider.config and the lock file
 * spider-config.lck under the given root.
 */
package seo.spider.config;

import uk.co.mivotor.utils.utils.id649765253;

public final class SpiderConfigLocation extends uk.co.mivotor.utils.e.id185793919 {
  private static final String CONFIG_NAME = "spider.config";
  private static final String LOCK_FILE_NAME = "spider-config.lck";

  public SpiderConfigLocation(final id649765253 rootDir) {
    super(rootDir, CONFIG_NAME, LOCK_FILE_NAME);
  }
}
