/*
 * One row of the "Results" table, filled by Gson from JSON keys with the same names, or through
 * the package-private constructor. The counts are primitives, so they default to 0 when a key is
 * absent. The five Topical Trust Flow pairs use String and boxed Long, so an absent topic or value
 * stays null rather than becoming 0. Only ItemNum has a getter. equals and toString cover every
 * field.
 */
package uk.co.mivotor.seospider.api.majestic.response;

import java.util.Objects;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class MajesticIndexItemInfoMetrics
{
	// parsed directly by Gson, so the field names match the JSON keys
	private int ItemNum; //Analyzed item number
	/**
	 * The count fields from here on are long, while ItemNum is int, so large backlink and domain
	 * totals do not overflow when parsed.
	 */
	private long ExtBackLinks; //Backlinks
	private long RefDomains; //Referring domains
	private long TrustFlow;
	private long CitationFlow;
	private long RefIPs; //Referring IP addresses
	private long RefSubNets; //Referring sub-nets
	private long ExtBackLinksEDU; //Referring EDU backlinks
	private long ExtBackLinksGOV; //Referring GOV backlinks
	private long RefDomainsEDU; //Referring EDU domains
	private long RefDomainsGOV; //Referring GOV domains
	private long IndexedURLs; //Indexed URLs

	//Topical Trust Flow
	private String TopicalTrustFlow_Topic_0;
	/**
	 * Boxed so that a missing value stays null and can be told apart from a real score of 0.
	 * Callers must check for null before unboxing.
	 */
	private Long TopicalTrustFlow_Value_0;
	private String TopicalTrustFlow_Topic_1;
	private Long TopicalTrustFlow_Value_1;
	private String TopicalTrustFlow_Topic_2;
	private Long TopicalTrustFlow_Value_2;
	private String TopicalTrustFlow_Topic_3;
	private Long TopicalTrustFlow_Value_3;
	private String TopicalTrustFlow_Topic_4;
	private Long TopicalTrustFlow_Value_4;

	/**
	 * Gson can use this no-argument constructor to create the object before it sets the private
	 * fields reflectively.
	 */
	public MajesticIndexItemInfoMetrics()
	{

	}

	/**
	 * The arguments are positional and follow the field order. Each topic String comes before its
	 * Long value, so pairs 0 to 4 must be passed interleaved in that order.
	 */
	MajesticIndexItemInfoMetrics(final int pItemNum, final long pExtBackLinks,
	                              final long pRefDomains, final long pTrustFlow,
	                              final long pCitationFlow, final long pRefIPs, final long pRefSubNets,
	                              final long pExtBackLinksEDU, final long pExtBackLinksGOV,
	                              final long pRefDomainsEDU, final long pRefDomainsGOV,
	                              final long pIndexedURLs,
	                              final String pTopicalTrustFlowTopic0, final Long pTopicalTrustFlowValue0,
	                              final String pTopicalTrustFlowTopic1, final Long pTopicalTrustFlowValue1,
	                              final String pTopicalTrustFlowTopic2, final Long pTopicalTrustFlowValue2,
	                              final String pTopicalTrustFlowTopic3, final Long pTopicalTrustFlowValue3,
	                              final String pTopicalTrustFlowTopic4, final Long pTopicalTrustFlowValue4)
	{
		ItemNum = pItemNum;
		ExtBackLinks = pExtBackLinks;
		RefDomains = pRefDomains;
		TrustFlow = pTrustFlow;
		CitationFlow = pCitationFlow;
		RefIPs = pRefIPs;
		RefSubNets = pRefSubNets;
		ExtBackLinksEDU = pExtBackLinksEDU;
		ExtBackLinksGOV = pExtBackLinksGOV;
		RefDomainsEDU = pRefDomainsEDU;
		RefDomainsGOV = pRefDomainsGOV;
		IndexedURLs = pIndexedURLs;

		TopicalTrustFlow_Topic_0 = pTopicalTrustFlowTopic0;
		TopicalTrustFlow_Value_0 = pTopicalTrustFlowValue0;
		TopicalTrustFlow_Topic_1 = pTopicalTrustFlowTopic1;
		TopicalTrustFlow_Value_1 = pTopicalTrustFlowValue1;
		TopicalTrustFlow_Topic_2 = pTopicalTrustFlowTopic2;
		TopicalTrustFlow_Value_2 = pTopicalTrustFlowValue2;
		TopicalTrustFlow_Topic_3 = pTopicalTrustFlowTopic3;
		TopicalTrustFlow_Value_3 = pTopicalTrustFlowValue3;
		TopicalTrustFlow_Topic_4 = pTopicalTrustFlowTopic4;
		TopicalTrustFlow_Value_4 = pTopicalTrustFlowValue4;
	}

	/**
	 * Lets callers match this row to the item it describes, since each row carries its own number.
	 */
	public int getItemNum()
	{
		return ItemNum;
	}

	@Override
	public int hashCode()
	{
		// Always throws, so rows must not be stored in hash-based sets or used as map keys.
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean equals(final Object pOther)
	{
		if (this == pOther)
		{
			return true;
		}
		if (!(pOther instanceof MajesticIndexItemInfoMetrics))
		{
			return false;
		}
		MajesticIndexItemInfoMetrics that = (MajesticIndexItemInfoMetrics) pOther;
		// Primitive counts are compared with ==. The topic Strings and boxed Long values go
		// through Objects.equals, so two nulls match and values are compared by content, not by
		// reference.
		return ItemNum == that.ItemNum &&
				ExtBackLinks == that.ExtBackLinks &&
				RefDomains == that.RefDomains &&
				TrustFlow == that.TrustFlow &&
				CitationFlow == that.CitationFlow &&
				RefIPs == that.RefIPs &&
				RefSubNets == that.RefSubNets &&
				ExtBackLinksEDU == that.ExtBackLinksEDU &&
				ExtBackLinksGOV == that.ExtBackLinksGOV &&
				RefDomainsEDU == that.RefDomainsEDU &&
				RefDomainsGOV == that.RefDomainsGOV &&
				IndexedURLs == that.IndexedURLs &&
				Objects.equals(TopicalTrustFlow_Topic_0, that.TopicalTrustFlow_Topic_0) &&
				Objects.equals(TopicalTrustFlow_Value_0, that.TopicalTrustFlow_Value_0) &&
				Objects.equals(TopicalTrustFlow_Topic_1, that.TopicalTrustFlow_Topic_1) &&
				Objects.equals(TopicalTrustFlow_Value_1, that.TopicalTrustFlow_Value_1) &&
				Objects.equals(TopicalTrustFlow_Topic_2, that.TopicalTrustFlow_Topic_2) &&
				Objects.equals(TopicalTrustFlow_Value_2, that.TopicalTrustFlow_Value_2) &&
				Objects.equals(TopicalTrustFlow_Topic_3, that.TopicalTrustFlow_Topic_3) &&
				Objects.equals(TopicalTrustFlow_Value_3, that.TopicalTrustFlow_Value_3) &&
				Objects.equals(TopicalTrustFlow_Topic_4, that.TopicalTrustFlow_Topic_4) &&
				Objects.equals(TopicalTrustFlow_Value_4, that.TopicalTrustFlow_Value_4);
	}

	@Override
	public String toString()
	{
		// Labelled "Data" rather than with the class name, and it lists all twenty-two fields,
		// with null topics printed as null.
		return "Data ["
				+ "ItemNum=" + ItemNum
				+ ", ExtBackLinks=" + ExtBackLinks
				+ ", RefDomains=" + RefDomains
				+ ", TrustFlow=" + TrustFlow
				+ ", CitationFlow=" + CitationFlow
				+ ", RefIPs=" + RefIPs
				+ ", RefSubNets=" + RefSubNets
				+ ", ExtBackLinksEDU=" + ExtBackLinksEDU
				+ ", ExtBackLinksGOV=" + ExtBackLinksGOV
				+ ", RefDomainsEDU=" + RefDomainsEDU
				+ ", RefDomainsGOV=" + RefDomainsGOV
				+ ", IndexedURLs=" + IndexedURLs
				+ ", TopicalTrustFlow_Topic_0=" + TopicalTrustFlow_Topic_0
				+ ", TopicalTrustFlow_Value_0=" + TopicalTrustFlow_Value_0
				+ ", TopicalTrustFlow_Topic_1=" + TopicalTrustFlow_Topic_1
				+ ", TopicalTrustFlow_Value_1=" + TopicalTrustFlow_Value_1
				+ ", TopicalTrustFlow_Topic_2=" + TopicalTrustFlow_Topic_2
				+ ", TopicalTrustFlow_Value_2=" + TopicalTrustFlow_Value_2
				+ ", TopicalTrustFlow_Topic_3=" + TopicalTrustFlow_Topic_3
				+ ", TopicalTrustFlow_Value_3=" + TopicalTrustFlow_Value_3
				+ ", TopicalTrustFlow_Topic_4=" + TopicalTrustFlow_Topic_4
				+ ", TopicalTrustFlow_Value_4=" + TopicalTrustFlow_Value_4
				+ ']';
	}
}
