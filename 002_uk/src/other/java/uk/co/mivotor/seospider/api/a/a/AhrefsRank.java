/*
 * Holds a rank response's page entries and reports whether a usable first entry exists.
 */
package uk.co.mivotor.seospider.api.a.a;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class AhrefsRank {

	@SerializedName("pages")
	@uk.co.mivotor.seospider.api.metrics2.MetricKey(key = "pages")
	@Inject
	private List<AhrefsRankElem> pages = Collections.emptyList();

	public final List<AhrefsRankElem> pages() {
		return pages;
	}

	/**
	 * Needs a non-null, non-empty list with a non-null first element; e.g. [null] gives false, so
	 * pages().getFirst() is usable after a true result.
	 */
	public final boolean hasPages() {
		return pages != null && !pages.isEmpty() && pages.getFirst() != null;
	}

	@Override
	public String toString() {
		return new uk.co.mivotor.utils.text.PrefixedToStringBuilder("AhrefsRank", this)
				.append("pages", pages).toString();
	}
}
