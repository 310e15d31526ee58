/*
 * Holds optional Verdict values: four single slots, plus maps that look verdicts up by AiProvider
 * key, alias or label. Every getter wraps its result in Optional, so an unset slot or an absent
 * key reads as empty rather than null. clear returns the store to the state the constructor sets
 * up. Instances are mutable and not synchronized.
 */
package uk.co.mivotor.seospider.scheduler;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.utils.utils.Verdict;

final class ParameterStore {

  // First
  private Verdict firstValue;
  // Second
  private Verdict secondValue;
  // Third
  private Verdict thirdValue;
  // Fourth
  private Verdict fourthValue;
  // Key
  private Map<AiProvider<?>, Verdict> valuesByKey;
  // Name
  private Map<String, Verdict> valuesByName;
  // Alias
  private Map<String, Verdict> valuesByAlias;
  // Label
  private Map<String, Verdict> valuesByLabel;

  public ParameterStore() {
    firstValue = null;
    secondValue = null;
    thirdValue = null;
    fourthValue = null;
    valuesByKey = new HashMap<>();
    valuesByName = new HashMap<>();
    valuesByAlias = new HashMap<>();
    valuesByLabel = new HashMap<>();
  }

  /**
   * Empties the maps in place rather than replacing them, so the map objects created in the
   * constructor last for the whole life of the store.
   */
  public final void clear() {
    firstValue = null;
    secondValue = null;
    thirdValue = null;
    fourthValue = null;
    valuesByKey.clear();
    valuesByName.clear();
    valuesByAlias.clear();
    valuesByLabel.clear();
  }

  public final Optional<Verdict> getFirstValue() {
    return Optional.ofNullable(firstValue);
  }

  public final void setFirstValue(Verdict firstValue) {
    this.firstValue = firstValue;
  }

  public final Optional<Verdict> getSecondValue() {
    return Optional.ofNullable(secondValue);
  }

  public final void setSecondValue(Verdict secondValue) {
    this.secondValue = secondValue;
  }

  public final Optional<Verdict> getThirdValue() {
    return Optional.ofNullable(thirdValue);
  }

  public final void setThirdValue(Verdict thirdValue) {
    this.thirdValue = thirdValue;
  }

  public final Optional<Verdict> getFourthValue() {
    return Optional.ofNullable(fourthValue);
  }

  public final void setFourthValue(Verdict fourthValue) {
    this.fourthValue = fourthValue;
  }

  /**
   * The HashMap lookup uses the provider's equals and hashCode. A null key is allowed, and a
   * stored null verdict reads the same as a missing one.
   */
  public final Optional<Verdict> getByKey(AiProvider<?> key) {
    return Optional.ofNullable(valuesByKey.get(key));
  }

  /**
   * Putting the same key again replaces the earlier verdict.
   */
  public final void putByKey(AiProvider<?> key, Verdict verdict) {
    valuesByKey.put(key, verdict);
  }

  public final Optional<Verdict> getByAlias(String alias) {
    return Optional.ofNullable(this.valuesByAlias.get(alias));
  }

  public final void putByAlias(String alias, Verdict verdict) {
    this.valuesByAlias.put(alias, verdict);
  }

  public final Optional<Verdict> getByLabel(String label) {
    return Optional.ofNullable(this.valuesByLabel.get(label));
  }

  public final void putByLabel(String label, Verdict verdict) {
    this.valuesByLabel.put(label, verdict);
  }

}
