/*
 * Points Apache Tika at a bundled configuration by setting the tika.config system property to the
 * resource's URL, if the resource exists under this class's package. It should run before Tika
 * loads its configuration.
 */
package uk.co.mivotor.utils.utils;

import java.util.Optional;

public final class TikaConfigurator {

	private TikaConfigurator() {
		// Nothing to see here please
	}

	public static void configure() {
		Optional.ofNullable(TikaConfigurator.class.getResource("tika/tika-config.xml"))
			.ifPresent(path -> System.setProperty("tika.config", path.toExternalForm()));
	}
}
