/*
 * Gson type token that keeps the Map<String, String> type argument, which erasure would otherwise
 * drop.
 */
package uk.co.mivotor.seospider.ui.crawl_config.auth;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class StringMapTypeToken extends TypeToken<Map<String, String>> {
}
