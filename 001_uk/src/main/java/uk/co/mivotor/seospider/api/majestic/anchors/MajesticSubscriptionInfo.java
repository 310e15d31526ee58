/*
 * Parses a subscription-info response that carries three resource-unit totals on top of the shared
 * status fields, and offers their sum. A static factory builds an instance that reports an error
 * message without any server reply. Equality covers both the totals and the status strings.
 */
package uk.co.mivotor.seospider.api.majestic.anchors;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class MajesticSubscriptionInfo extends AbstractMajesticResponse {
    /**
     * The unit totals default to 0, so a missing key counts as zero in getTotalResUnits.
     */
    @SerializedName("TotalAnalysisResUnits")
    private int totalAnalysisResUnits = 0;

    @SerializedName("TotalIndexItemInfoResUnits")
    private int totalIndexItemInfoResUnits = 0;

    @SerializedName("TotalRetrievalResUnits")
    private int totalRetrievalResUnits = 0;

    public MajesticSubscriptionInfo() {
    }

    /**
     * Private, so apart from Gson's no-arg path, forError is the only way to build an instance.
     */
    private MajesticSubscriptionInfo(String newCode, String newErrorMessage, String newFullError,
                                    int newTotalAnalysisResUnits, int newTotalIndexItemInfoResUnits, int newTotalRetrievalResUnits) {
        super(newCode, newErrorMessage, newFullError);

        totalAnalysisResUnits = newTotalAnalysisResUnits;
        totalIndexItemInfoResUnits = newTotalIndexItemInfoResUnits;
        totalRetrievalResUnits = newTotalRetrievalResUnits;
    }

    /**
     * Gives empty Code and FullError, the given message and zero totals. isOk is false for it, and
     * describeError returns just the message.
     */
    public static MajesticSubscriptionInfo forError(String newErrorMessage) {
        return new MajesticSubscriptionInfo("", newErrorMessage, "", 0, 0, 0);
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
     * Adds the three totals as ints; 100 analysis, 20 index-item-info and 5 retrieval units give
     * 125.
     */
    public final int getTotalResUnits() {
        return totalAnalysisResUnits + totalIndexItemInfoResUnits + totalRetrievalResUnits;
    }

    /**
     * Throws, so instances cannot be hashed even though equals is defined.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    /**
     * Compares all three totals plus Code, ErrorMessage and FullError. Null or any other type
     * gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        boolean equals = false;
        if (o instanceof MajesticSubscriptionInfo) {
            MajesticSubscriptionInfo mfsi = (MajesticSubscriptionInfo) o;
            equals = (totalAnalysisResUnits == mfsi.totalAnalysisResUnits) &&
                     (totalIndexItemInfoResUnits == mfsi.totalIndexItemInfoResUnits) &&
                     (totalRetrievalResUnits == mfsi.totalRetrievalResUnits) &&
                     Objects.equals(code, mfsi.code) &&
                     Objects.equals(errorMessage, mfsi.errorMessage) &&
                     Objects.equals(fullError, mfsi.fullError);
        }

        return equals;
    }

    @Override
    public String toString() {
        return "MajesticSubscriptionInfoResponse [" + super.toString() +
                 ", TotalAnalysisResUnits=" + totalAnalysisResUnits +
                 ", TotalIndexItemInfoResUnits=" + totalIndexItemInfoResUnits +
                 ", TotalRetrievalResUnits=" + totalRetrievalResUnits + "]";
    }
}
