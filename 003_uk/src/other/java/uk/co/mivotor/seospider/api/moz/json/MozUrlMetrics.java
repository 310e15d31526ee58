/*
 * Holds one Moz URL-metrics result as Gson fills it from JSON, with each @SerializedName mapping a
 * short API key onto a descriptively named public field. The fields fall into three blocks by
 * suffix: metrics for the exact URL, for its subdomain, and for its root domain. Gson matches on
 * the annotation value, so a Java field can be renamed freely, but each key string must stay
 * exactly as the API sends it. Nothing is computed here; toString only renders the values.
 */
package uk.co.mivotor.seospider.api.moz.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON") public class MozUrlMetrics
{
	/**
	 * A key absent from the response leaves its field at the Java default, 0 for numbers and null
	 * for canonicalUrl, so a zero here cannot be told apart from a missing value.
	 */
	@SerializedName("uu") public String canonicalUrl;
	@SerializedName("upa") public float pageAuthorityExact;
	@SerializedName("umrp") public float mozRankExact;
	@SerializedName("uemrp") public float mozRankExternalEquityExact;
	@SerializedName("uid") public int linksExact;
	@SerializedName("ueid") public int externalEquityLinksExact;
	@SerializedName("ujid") public int equityLinksExact;
	@SerializedName("uifq") public int subdomainsLinkingExact;
	@SerializedName("uipl") public int rootDomainsLinkingExact;
	@SerializedName("ulc") public long timeLastCrawledExact;
	@SerializedName("utrp") public float mozTrustExact;
	@SerializedName("ued") public int externalLinksExact;

	/**
	 * Subdomain block: the same kinds of figures as above, plus spamScoreSubdomain, which has no
	 * exact-URL counterpart.
	 */
	@SerializedName("feid") public int externalEquityLinksSubdomain;
	@SerializedName("fid") public int subdomainsLinkingSubdomain;
	@SerializedName("fspsc") public int spamScoreSubdomain;
	@SerializedName("ftrp") public float mozTrustSubdomain;
	@SerializedName("fmrp") public float mozRankSubdomain;
	@SerializedName("pjp") public float mozRankCombinedSubdomain;
	@SerializedName("fejp") public float mozRankExternalEquitySubdomain;
	@SerializedName("fuid") public int linksToSubdomain;
	@SerializedName("fipl") public int rootDomainsLinkingToSubdomain;
	@SerializedName("fed") public int externalLinksToSubdomain;

	/**
	 * Root-domain block; domainAuthorityDomain and linkingCBlocksDomain appear only here.
	 */
	@SerializedName("peid") public int externalEquityLinksRootDomain;
	@SerializedName("pid") public int rootDomainsLinkingDomain;
	@SerializedName("ptrp") public float mozTrustDomain;
	@SerializedName("pmrp") public float mozRankDomain;
	@SerializedName("pejp") public float mozRankExternalEquityDomain;
	@SerializedName("fjp") public float mozRandCombinedDomain;
	@SerializedName("pib") public int linkingCBlocksDomain;
	@SerializedName("pda") public float domainAuthorityDomain;
	@SerializedName("puid") public int linksToRootDomain;
	@SerializedName("ped") public int externalLinksToRootDomain;

	@Override
	public String toString()
	{
		// Writes all 32 fields as name=value pairs inside brackets, in declaration order; floats
		// use Java's default string form and a null canonicalUrl prints as the text null.
		return "MozUrlMetrics [canonicalUrl=" + canonicalUrl + ", pageAuthorityExact=" + pageAuthorityExact +
				", mozRankExact=" + mozRankExact + ", mozRankExternalEquityExact=" + mozRankExternalEquityExact +
				", linksExact=" + linksExact + ", externalEquityLinksExact=" + externalEquityLinksExact +
				", equityLinksExact=" + equityLinksExact + ", subdomainsLinkingExact=" + subdomainsLinkingExact +
				", rootDomainsLinkingExact=" + rootDomainsLinkingExact + ", timeLastCrawledExact=" +
				timeLastCrawledExact + ", mozTrustExact=" + mozTrustExact + ", externalLinksExact=" +
				externalLinksExact + ", externalEquityLinksSubdomain=" + externalEquityLinksSubdomain +
				", subdomainsLinkingSubdomain=" + subdomainsLinkingSubdomain + ", spamScoreSubdomain=" +
				spamScoreSubdomain + ", mozTrustSubdomain=" + mozTrustSubdomain + ", mozRankSubdomain=" +
				mozRankSubdomain + ", mozRankCombinedSubdomain=" + mozRankCombinedSubdomain +
				", mozRankExternalEquitySubdomain=" + mozRankExternalEquitySubdomain + ", linksToSubdomain=" +
				linksToSubdomain + ", rootDomainsLinkingToSubdomain=" + rootDomainsLinkingToSubdomain +
				", externalLinksToSubdomain=" + externalLinksToSubdomain + ", externalEquityLinksRootDomain=" +
				externalEquityLinksRootDomain + ", rootDomainsLinkingDomain=" + rootDomainsLinkingDomain +
				", mozTrustDomain=" + mozTrustDomain + ", mozRankDomain=" + mozRankDomain +
				", mozRankExternalEquityDomain=" + mozRankExternalEquityDomain + ", mozRandCombinedDomain=" +
				mozRandCombinedDomain + ", linkingCBlocksDomain=" + linkingCBlocksDomain + ", domainAuthorityDomain=" +
				domainAuthorityDomain + ", linksToRootDomain=" + linksToRootDomain + ", externalLinksToRootDomain=" +
				externalLinksToRootDomain + "]";
	}
}
