package uk.co.mivotor.seospider.storage;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Sanitizes strings and collections of strings.
 */
public interface Sanitizer {

  /**
   * Sanitizes a String.
   *
   * @param value the value to sanitize
   * @return the sanitized representation
   */
  String sanitize(String value);

  /**
   * Sanitizes a List.
   *
   * @param <T> the list type
   * @param value the list to sanitize
   * @param factory the supplier for the list
   * @return the sanitized representation
   */
  <T extends List<String>> T sanitize(T value, Supplier<T> factory);

  /**
   * Sanitizes a map.
   *
   * @param <K> the key type
   * @param <V> the value type
   * @param <T> the map type
   * @param value the map to sanitize
   * @param keyFun the function used to sanitize the key
   * @param valueFun the function used to sanitize the value
   * @param factory the supplier for the map
   * @return the sanitized representation
   */
  <K, V, T extends Map<K, V>> T sanitize(
      T value, Function<K, K> keyFun, Function<V, V> valueFun, Supplier<T> factory);

  /**
   * Clears any state a sanitizer keeps between calls. The no-op implementation keeps none.
   */
  void reset();
}
