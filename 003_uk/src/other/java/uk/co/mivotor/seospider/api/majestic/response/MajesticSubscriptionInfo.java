/*
 * Subscription response holding three unit totals next to the inherited status fields.
 * getTotalCredits sums them, and equals compares both the totals and the status fields.
 */
package uk.co.mivotor.seospider.api.majestic.response;

import java.util.Objects;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class MajesticSubscriptionInfo extends AbstractMajesticApiResponse
{
	// parsed directly by Gson, so the field names match the JSON keys
	private int TotalAnalysisResUnits;
	private int TotalIndexItemInfoResUnits;
	private int TotalRetrievalResUnits;

	public MajesticSubscriptionInfo()
	{
	}

	MajesticSubscriptionInfo(final String pCode, final String pErrorMessage, final String pFullError,
	                          final int pTotalAnalysisResUnits, final int pTotalIndexItemInfoResUnits,
	                          final int pTotalRetrievalResUnits)
	{
		// The status fields go to the base constructor, so isOK and getErrorMessage work on
		// objects built here as well as on parsed ones.
		super(pCode, pErrorMessage, pFullError);

		TotalAnalysisResUnits = pTotalAnalysisResUnits;
		TotalIndexItemInfoResUnits = pTotalIndexItemInfoResUnits;
		TotalRetrievalResUnits = pTotalRetrievalResUnits;
	}

	public int getTotalAnalysisResUnits()
	{
		return TotalAnalysisResUnits;
	}

	public int getTotalIndexItemInfoResUnits()
	{
		return TotalIndexItemInfoResUnits;
	}

	public int getTotalRetrievalResUnits()
	{
		return TotalRetrievalResUnits;
	}

	public int getTotalCredits()
	{
		// For example, 100 analysis, 200 index-item-info and 300 retrieval units give 600.
		return TotalAnalysisResUnits
				+ TotalIndexItemInfoResUnits
				+ TotalRetrievalResUnits;
	}

	@Override
	public int hashCode()
	{
		// Always throws, so these objects must not be kept in hash-based collections.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals(final Object pOther)
	{
		if (this == pOther)
		{
			return true;
		}
		if (!(pOther instanceof MajesticSubscriptionInfo))
		{
			return false;
		}
		MajesticSubscriptionInfo that = (MajesticSubscriptionInfo) pOther;
		// Also compares the inherited Code, ErrorMessage and FullError, so two responses with
		// equal totals but different status are not equal.
		return TotalAnalysisResUnits == that.TotalAnalysisResUnits &&
				TotalIndexItemInfoResUnits == that.TotalIndexItemInfoResUnits &&
				TotalRetrievalResUnits == that.TotalRetrievalResUnits &&
				Objects.equals(Code, that.Code) &&
				Objects.equals(ErrorMessage, that.ErrorMessage) &&
				Objects.equals(FullError, that.FullError);
	}

	@Override
	public String toString()
	{
		// Wraps the base class's output, which holds the status fields, before appending the three
		// totals.
		return "MajesticSubscriptionInfoResponse ["
				+ super.toString()
				+ ", TotalAnalysisResUnits=" + TotalAnalysisResUnits
				+ ", TotalIndexItemInfoResUnits=" + TotalIndexItemInfoResUnits
				+ ", TotalRetrievalResUnits=" + TotalRetrievalResUnits
				+ ']';
	}
}
