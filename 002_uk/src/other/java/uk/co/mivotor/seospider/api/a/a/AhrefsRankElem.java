/*
 * Holds one page entry's ahrefs_rank value, an int parsed by Gson that stays 0 when the key is
 * missing.
 */
package uk.co.mivotor.seospider.api.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

public final class AhrefsRankElem {

	@SerializedName("ahrefs_rank")
	@uk.co.mivotor.seospider.api.metrics2.MetricKey(key = "ahrefs_rank")
	@Inject
	private int ahrefsRank;

	@Override
	public final String toString() {
		return new uk.co.mivotor.utils.text.PrefixedToStringBuilder("AhrefsRankElem", this)
				.append("mAhrefsRank", ahrefsRank).toString();
	}
}
