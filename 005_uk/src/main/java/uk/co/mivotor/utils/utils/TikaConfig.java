/*
 * Sets the tika.config system property to a bundled resource in this class's package, if it
 * exists.
 */
package uk.co.mivotor.utils.utils;

import java.util.Optional;

public final class TikaConfig {

  private TikaConfig() {}

  public static void setDefaults() {
    Optional.ofNullable(TikaConfig.class.getResource("tika/tika-config.xml"))
        .ifPresent(url -> System.setProperty("tika.config", url.toExternalForm()));
  }
}
