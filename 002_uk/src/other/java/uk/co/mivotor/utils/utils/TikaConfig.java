/*
 * Sets tika.config to the URL of tika/tika-config.xml, looked up relative to this class's package;
 * if the resource is absent, the property is left unset.
 */
package uk.co.mivotor.utils.utils;

import java.net.URL;
import java.util.Optional;

public final class TikaConfig {

    private TikaConfig() {

    }

    public static void configure() {
        final URL configResource = TikaConfig.class.getResource("tika/tika-config.xml");
        Optional.ofNullable(configResource).ifPresent(
                url -> System.setProperty("tika.config", url.toExternalForm())
        );
    }
}
