/*
 * Subscription status response that maps three unit totals from JSON besides the shared status
 * fields, and getTotalResUnits adds them up. ofErrorMessage builds a failed instance without any
 * JSON.
 */
package uk.co.mivotor.seospider.api.majestic.anchortext;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class SubscriptionInfoResponse extends AbstractMajesticResponse {

    /**
     * Each unit total stays 0 when its key is absent from the JSON.
     */
    @SerializedName("TotalAnalysisResUnits")
    private int analysisResUnits = 0;

    @SerializedName("TotalIndexItemInfoResUnits")
    private int indexItemInfoResUnits = 0;

    @SerializedName("TotalRetrievalResUnits")
    private int retrievalResUnits = 0;

    public SubscriptionInfoResponse() {
    }

    private SubscriptionInfoResponse(String code, String errorMessage, String fullError, int analysisResUnits, int indexItemInfoResUnits, int retrievalResUnits) {
        super(code, errorMessage, fullError);
        this.analysisResUnits = 0;
        this.indexItemInfoResUnits = 0;
        this.retrievalResUnits = 0;
    }

    /**
     * Code and fullError are empty strings, so isOk returns false and describeError returns just
     * the given message.
     */
    public static SubscriptionInfoResponse ofErrorMessage(final String errorMessage) {
        return new SubscriptionInfoResponse("", errorMessage, "", 0, 0, 0);
    }

    public final int getAnalysisResUnits() {
        return analysisResUnits;
    }

    public final int getIndexItemInfoResUnits() {
        return indexItemInfoResUnits;
    }

    public final int getRetrievalResUnits() {
        return retrievalResUnits;
    }

    /**
     * Sums in int, so totals above Integer.MAX_VALUE wrap to negative. For example, 100, 20 and 5
     * give 125.
     */
    public final int getTotalResUnits() {
        return analysisResUnits + indexItemInfoResUnits + retrievalResUnits;
    }

    /**
     * Always throws, so instances cannot be hash keys. equals still compares all three totals and
     * the three status strings.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionInfoResponse)) {
            return false;
        }
        SubscriptionInfoResponse other = (SubscriptionInfoResponse) obj;
        // Objects.equals lets any of the status strings be null on either side without a
        // NullPointerException.
        return analysisResUnits == other.analysisResUnits
                && indexItemInfoResUnits == other.indexItemInfoResUnits
                && retrievalResUnits == other.retrievalResUnits
                && Objects.equals(code, other.code)
                && Objects.equals(errorMessage, other.errorMessage)
                && Objects.equals(fullError, other.fullError);
    }

    @Override
    public String toString() {
        return "MajesticSubscriptionInfoResponse [" +
                super.toString() +
                ", TotalAnalysisResUnits=" + analysisResUnits +
                ", TotalIndexItemInfoResUnits=" + indexItemInfoResUnits +
                ", TotalRetrievalResUnits=" + retrievalResUnits +
                ']';
    }
}
