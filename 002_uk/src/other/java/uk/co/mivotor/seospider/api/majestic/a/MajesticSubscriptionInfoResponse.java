/*
 * Gson-bound response that adds three resource-unit totals to the fields of id1986286646, plus a
 * getter for their sum. A factory builds an instance from an error message alone, with all totals
 * at 0.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class MajesticSubscriptionInfoResponse extends id1986286646 {
    /**
     * Each total starts at 0, and a key missing from the JSON leaves it at 0.
     */
    @SerializedName("TotalAnalysisResUnits")
	private int totalAnalysisResUnits = 0;
    @SerializedName("TotalIndexItemInfoResUnits")
	private int totalIndexItemInfoResUnits = 0;
    @SerializedName("TotalRetrievalResUnits")
	private int totalRetrievalResUnits = 0;

	public MajesticSubscriptionInfoResponse() {
	}

	/**
	 * Only the three strings reach the superclass constructor, and the three total fields keep
	 * their initial value of 0.
	 */
	private MajesticSubscriptionInfoResponse(final String errorMsg, final String status, final String responseFullType,
											 final int totalAnalysisResUnits, final int totalIndexItemInfoResUnits,
											 final int totalRetrievalResUnits) {
		super(errorMsg, status, responseFullType);
	}

	/**
	 * errorMsg is passed as the second, status, argument, with empty strings for the other two and
	 * 0 for every total.
	 */
	public static MajesticSubscriptionInfoResponse create(final String errorMsg) {
		return new MajesticSubscriptionInfoResponse("", errorMsg, "", 0, 0, 0);
	}

	public final int getTotalAnalysisResUnits() {
		return totalAnalysisResUnits;
	}

	public final int getTotalIndexItemInfoResUnits() {
		return totalIndexItemInfoResUnits;
	}

	public final int getTotalRetrievalResUnits() {
		return totalRetrievalResUnits;
	}

	/**
	 * This uses plain int addition, so 1, 2 and 3 give 6, but a sum above Integer.MAX_VALUE wraps
	 * to a negative number.
	 */
	public final int getTotalResUnits() {
		return (totalAnalysisResUnits + totalIndexItemInfoResUnits + totalRetrievalResUnits);
	}

	/**
	 * This throws on every call, so instances cannot serve as keys in hash-based collections.
	 */
	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Equality compares the three totals together with the inherited id1986286646, id142006137 and
	 * id185793919 fields.
	 */
	@Override
	public boolean equals(final Object obj) {
		return (this == obj) ||
			   ((obj instanceof MajesticSubscriptionInfoResponse other) &&
				(this.totalAnalysisResUnits == other.totalAnalysisResUnits) &&
				(this.totalIndexItemInfoResUnits == other.totalIndexItemInfoResUnits) &&
				(this.totalRetrievalResUnits == other.totalRetrievalResUnits) &&
				Objects.equals(this.id1986286646, other.id1986286646) &&
				Objects.equals(this.id142006137, other.id142006137) &&
				Objects.equals(this.id185793919, other.id185793919));
	}

	@Override
	public String toString() {
		return "MajesticSubscriptionInfoResponse [" + super.toString() + ", TotalAnalysisResUnits=" +
			   totalAnalysisResUnits + ", TotalIndexItemInfoResUnits=" + totalIndexItemInfoResUnits +
			   ", TotalRetrievalResUnits=" + totalRetrievalResUnits +  "]";
	}
}
