/*
 * Holds AtomicInteger counters: one for each named shared table and one for each AI provider known
 * when the object is built. Getters return the live counter objects rather than their values, so
 * every holder increments and reads the same count. The AI map is filled only in the constructor,
 * and this class never changes it afterwards. toString reports the current values of the counters
 * it lists.
 */
package uk.co.mivotor.seospider.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;

/**
 * Counters of shared table sizes.
 */
public final class SharedTableCounts {

  /**
   * Each counter starts at zero and this class never resets it; atomic updates let several threads
   * change it without locking.
   */
  private final AtomicInteger mGaTableSize = new AtomicInteger();
  private final AtomicInteger mGa4TableSize = new AtomicInteger();
  private final AtomicInteger mGscTableSize = new AtomicInteger();
  private final AtomicInteger mUrlInspectionTableSize = new AtomicInteger();
  private final AtomicInteger mMozscapeTableSize = new AtomicInteger();
  private final AtomicInteger mHrefsTableSize = new AtomicInteger();
  private final AtomicInteger mMajesticTableSize = new AtomicInteger();
  private final AtomicInteger mOtherTableSize = new AtomicInteger();
  private final AtomicInteger mLinkScoreTableSize = new AtomicInteger();
  private final AtomicInteger mNearDuplicateTableSize = new AtomicInteger();
  private final AtomicInteger mCosineSimilarityTableSize = new AtomicInteger();
  private final AtomicInteger mOtherTableSize2 = new AtomicInteger();
  private final AtomicInteger mWaitingMapsTableSize = new AtomicInteger();
  private final AtomicInteger mLanguageErrorTableSize = new AtomicInteger();

  /**
   * Counters for the Chrome console data and axe-core data tables, kept like the others and
   * exposed through their own getters.
   */
  private final AtomicInteger mChromeConsoleDataTableSize = new AtomicInteger();
  private final AtomicInteger mAxeCoreDataTableSize = new AtomicInteger();

  /**
   * Plain HashMap keyed by provider; its set of keys is fixed at construction, and only the
   * counter values inside it change.
   */
  private final Map<AiProvider<?>, AtomicInteger> aiSharedTableCounts =
      new HashMap<>();

  public SharedTableCounts() {
    // Every provider from AiProviders.getProviders() gets a counter starting at zero.
    AiProviders.getProviders().forEach(provider -> aiSharedTableCounts.put(provider, new AtomicInteger()));
  }

  /**
   * Returns the counter itself, so callers call incrementAndGet or get on it directly instead of
   * going through this class.
   */
  public final AtomicInteger getGaTableSize() {
    return mGaTableSize;
  }

  public final AtomicInteger getGa4TableSize() {
    return mGa4TableSize;
  }

  public final AtomicInteger getGscTableSize() {
    return mGscTableSize;
  }

  public final AtomicInteger getUrlInspectionTableSize() {
    return mUrlInspectionTableSize;
  }

  public final AtomicInteger getMozscapeTableSize() {
    return mMozscapeTableSize;
  }

  public final AtomicInteger getHrefsTableSize() {
    return mHrefsTableSize;
  }

  public final AtomicInteger getMajesticTableSize() {
    return mMajesticTableSize;
  }

  public final AtomicInteger getOtherTableSize() {
    return mOtherTableSize;
  }

  public final AtomicInteger getLinkScoreTableSize() {
    return mLinkScoreTableSize;
  }

  public final AtomicInteger getNearDuplicateTableSize() {
    return mNearDuplicateTableSize;
  }

  public final AtomicInteger getCosineSimilarityTableSize() {
    return mCosineSimilarityTableSize;
  }

  public final AtomicInteger getWaitingMapsTableSize() {
    return mWaitingMapsTableSize;
  }

  public final AtomicInteger getLanguageErrorTableSize() {
    return mLanguageErrorTableSize;
  }

  public final AtomicInteger getChromeConsoleDataTableSize() {
    return mChromeConsoleDataTableSize;
  }

  public final AtomicInteger getAxeCoreDataTableSize() {
    return mAxeCoreDataTableSize;
  }

  public final AtomicInteger getOtherTableSize2() {
    return mOtherTableSize2;
  }

  /**
   * Returns null for a provider that was not in AiProviders.getProviders() at construction.
   */
  public final AtomicInteger getAiTableSize(AiProvider<?> provider) {
    // The lookup relies on the provider's equals and hashCode, so an equal but distinct provider
    // instance finds the same counter.
    return aiSharedTableCounts.get(provider);
  }

  @Override
  public final String toString() {
    // Each AtomicInteger prints its current value, and the map prints in HashMap's brace format
    // using each provider's toString.
    return "SharedTableCounts [mGaTableSize=" + mGaTableSize + ", mGa4TableSize="
        + mGa4TableSize + ", mGscTableSize=" + mGscTableSize + ", mUrlInspectionTableSize="
        + mUrlInspectionTableSize + ", mMozscapeTableSize=" + mMozscapeTableSize + ", mHrefsTableSize="
        + mHrefsTableSize + ", mMajesticTableSize=" + mMajesticTableSize + ", mLinkScoreTableSize="
        + mLinkScoreTableSize + ", mNearDuplicateTableSize=" + mNearDuplicateTableSize
        + ", mCosineSimilarityTableSize=" + mCosineSimilarityTableSize
        + ", mWaitingMapsTableSize=" + mWaitingMapsTableSize + ", mLanguageErrorTableSize="
        + mLanguageErrorTableSize + ", mChromeConsoleDataTableSize=" + mChromeConsoleDataTableSize
        + ", mAxeCoreDataTableSize=" + mAxeCoreDataTableSize + ", mAiSharedTableCounts"
        + aiSharedTableCounts + "]";
  }
}
