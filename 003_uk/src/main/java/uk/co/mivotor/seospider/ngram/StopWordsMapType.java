/*
 * Carries the generic Map<String, String> type to Gson when StopWords parses its resource.
 */
package uk.co.mivotor.seospider.ngram;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

final class StopWordsMapType extends TypeToken<Map<String, String>> {
}
