package uk.co.mivotor.ui.crawloverview;

import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.data.AbstractLink;

/**
 * Collection of the various number of links that fall into each response code category
 */
public final class ResponseCodesStats {
	/**
	 * Categories that were never counted have no entry and read as 0.
	 */
	private Map<ResponseCodeCategory, Integer> mStatsMap = new EnumMap<>(ResponseCodeCategory.class);

	/**
	 * Counts the given link into every response code category
	 *
	 * @param addedResponse the link to count
	 */
	public final void addResponses(AbstractLink addedResponse) {
		// Every category sees the link; each category decides whether to count it.
		countEach(addedResponse, ResponseCodeCategory::countInto);
	}

	/**
	 * Uncounts the given link from every response code category
	 *
	 * @param removed the link to uncount
	 */
	public final void addRedirects(AbstractLink removed) {
		// Despite the name, this removes the link from every category's count.
		countEach(removed, ResponseCodeCategory::uncountFrom);
	}


	/**
	 * @param statType the category to look up
	 * @return the current count for the category indicated by {@code statType}
	 */
	public final int getCount(ResponseCodeCategory statType) {
		return mStatsMap.getOrDefault(statType, 0);
	}

	@Override
	public final boolean equals(Object o) {
		boolean equal = false;
		if (this == o) {
			equal = true;
		} else if (o instanceof ResponseCodesStats ) {
			ResponseCodesStats mresStatsObject = (ResponseCodesStats) o;
			equal = Objects.equals(mStatsMap, mresStatsObject.mStatsMap);
		}
		return equal;
	}

	@Override
	public final int hashCode() {
		// Only the map takes part, matching equals.
		return new HashCodeBuilder(277, 971).append(mStatsMap).build();
	}
	@Override
	public final String toString() {
		return "ResponseCodesStats [mStatsMap=" + mStatsMap + "]";
	}

    /**
     * The action is applied to all categories in enum order against the shared map.
     */
    private void countEach(AbstractLink addedResponse, RowAction increment) {
        ResponseCodeCategory[] values = ResponseCodeCategory.values();
        for (ResponseCodeCategory category : values) {
            increment.perform(category, addedResponse, mStatsMap);
        }
    }

}
