/*
 * Builds the Gson used for archive JSON, pretty-printed and with Instant values handled by
 * InstantAdapter; each call returns a new instance.
 */
package uk.co.mivotor.utils.archive;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.time.Instant;

final class ArchiveGsonFactory {

	public static Gson createGson() {
		return new GsonBuilder()
				.setPrettyPrinting()
				.registerTypeAdapter(Instant.class, new InstantAdapter())
				.create();
	}
}
