package uk.co.mivotor.seospider.storage;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * No operation sanitizer.
 */
public final class NoOpSanitizer implements Sanitizer {
  /**
   * Sanitizes a String.
   *
   * @param value the value to sanitize
   * @return the sanitized representation
   */
  @Override
  public String sanitize(String value) {
    // Returns the input unchanged, including null.
    return value;
  }

  /**
   * Sanitizes a List.
   *
   * @param <T> the list type
   * @param value the list to sanitize
   * @param factory the supplier for the list
   * @return the sanitized representation
   */
  @Override
  public <T extends List<String>> T sanitize(T value, Supplier<T> factory) {
    // Returns the same list instance and never calls the factory, so changes to the result also
    // change the input.
    return value;
  }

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
  @Override
  public <K, V, T extends Map<K, V>> T sanitize(
      T value, Function<K, K> keyFun, Function<V, V> valueFun, Supplier<T> factory) {
    // Returns the same map instance. The key function, the value function and the factory are
    // never invoked.
    return value;
  }

  /**
   * This sanitizer keeps no state, so there is nothing to reset.
   */
  @Override
  public void reset() {
    /* do nothing */
  }

}
