/*
 * Captures Map<String, String> as a Gson TypeToken so the generic type survives erasure.
 */
package uk.co.mivotor.seospider.ui.crawl_config.d;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
