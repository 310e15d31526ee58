/*
 * Holds one AtomicInteger counter per shared table plus one per AI provider, each starting at
 * zero. The getters hand out the counter objects themselves, so every holder, such as each
 * DatabaseStore given this object, reads and updates the same counts atomically. Provider counters
 * are created once, in the constructor, from AiProviders.getAll. toString gives a readable
 * snapshot of the counts.
 */
package uk.co.mivotor.seospider.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;

/**
 * Contains the sizes of shared DB tables
 * 
 */
public final class SharedTableCounts {
	
	/**
	 * Nothing in this class changes these counters; they change only through the objects the
	 * getters return.
	 */
	private final AtomicInteger gaTableSize = new AtomicInteger();
	private final AtomicInteger ga4TableSize = new AtomicInteger();
	private final AtomicInteger gscTableSize = new AtomicInteger();
	private final AtomicInteger urlInspectionTableSize = new AtomicInteger();
	private final AtomicInteger mozscapeTableSize = new AtomicInteger();
	private final AtomicInteger hrefsTableSize = new AtomicInteger();
	private final AtomicInteger majesticTableSize = new AtomicInteger();
	private final AtomicInteger otherTableSize = new AtomicInteger();
	private final AtomicInteger linkScoreTableSize = new AtomicInteger();
	private final AtomicInteger nearDuplicateTableSize = new AtomicInteger();
	private final AtomicInteger cosineSimilarityTableSize = new AtomicInteger();
	private final AtomicInteger extraTableSize = new AtomicInteger();
	private final AtomicInteger waitingMapsTableSize = new AtomicInteger();
	private final AtomicInteger languageErrorTableSize = new AtomicInteger();
	private final AtomicInteger chromeConsoleTableSize = new AtomicInteger();
	private final AtomicInteger axeCoreTableSize = new AtomicInteger();

	/**
	 * Written only in the constructor and afterwards only read by getCountFor; its keys are
	 * whatever AiProviders.getAll returned at that moment.
	 */
	private final Map<AiProvider<?>, AtomicInteger> aiSharedTableCounts = new HashMap<>();

	public SharedTableCounts() {
		AiProviders.getAll().forEach(provider -> aiSharedTableCounts.put(provider, new AtomicInteger()));
	}

	/**
	 * Returns the live counter rather than its value, so a change made through any reference is
	 * seen by every holder.
	 */
	public final AtomicInteger getGaTableSize() {
		return gaTableSize;
	}

	public final AtomicInteger getGa4TableSize() {
		return ga4TableSize;
	}

	public final AtomicInteger getGscTableSize() {
		return gscTableSize;
	}

	public final AtomicInteger getUrlInspectionTableSize() {
		return urlInspectionTableSize;
	}

	public final AtomicInteger getMozscapeTableSize() {
		return mozscapeTableSize;
	}

	public final AtomicInteger getHrefsTableSize() {
		return hrefsTableSize;
	}

	public final AtomicInteger getMajesticTableSize() {
		return majesticTableSize;
	}

	public final AtomicInteger getOtherTableSize() {
		return otherTableSize;
	}

	public final AtomicInteger getLinkScoreTableSize() {
		return linkScoreTableSize;
	}

	public final AtomicInteger getNearDuplicateTableSize() {
		return nearDuplicateTableSize;
	}

	public final AtomicInteger getCosineSimilarityTableSize() {
		return cosineSimilarityTableSize;
	}

	public final AtomicInteger getExtraTableSize() {
		return extraTableSize;
	}

	public final AtomicInteger getWaitingMapsTableSize() {
		return waitingMapsTableSize;
	}

	public final AtomicInteger getLanguageErrorTableSize() {
		return languageErrorTableSize;
	}

	public final AtomicInteger getChromeConsoleTableSize() {
		return chromeConsoleTableSize;
	}

	public final AtomicInteger getAxeCoreTableSize() {
		return axeCoreTableSize;
	}

	/**
	 * Returns null for a provider that getAll did not list when this object was built;
	 * DatabaseStore passes the result directly to each AiResultTable.
	 */
	public final AtomicInteger getCountFor(final AiProvider<?> provider) {
		return aiSharedTableCounts.get(provider);
	}
	
	@Override
	public final String toString() {
		// Each counter is read separately as it is appended, so under concurrent updates the
		// string can mix values from different moments.
		return "SharedTableCounts [mGaTableSize=" + gaTableSize + ", mGa4TableSize=" + ga4TableSize + ", mGscTableSize=" + gscTableSize
				+ ", mUrlInspectionTableSize=" + urlInspectionTableSize + ", mMozscapeTableSize=" + mozscapeTableSize + ", mHrefsTableSize=" + hrefsTableSize
				+ ", mMajesticTableSize=" + majesticTableSize + ", mLinkScoreTableSize=" + linkScoreTableSize + ", mNearDuplicateTableSize=" + nearDuplicateTableSize
				+ ", mCosineSimilarityTableSize=" + cosineSimilarityTableSize + ", mWaitingMapsTableSize=" + waitingMapsTableSize + ", mLanguageErrorTableSize="
				+ languageErrorTableSize + ", mChromeConsoleDataTableSize=" + chromeConsoleTableSize + ", mAxeCoreDataTableSize=" + axeCoreTableSize 
				+ ", mAiSharedTableCounts" + aiSharedTableCounts + "]";
	}

}
