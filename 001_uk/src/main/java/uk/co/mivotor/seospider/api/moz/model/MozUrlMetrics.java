/*
 * Holds one URL's metrics as Gson decodes them from JSON whose keys are short codes;
 * @SerializedName maps each code to a readable field. Each field also carries a @MetricKey name,
 * and toString prints every field under that same name in declaration order, so log output lines
 * up with the metric keys. The fields are public and set by reflection; nothing in the class
 * assigns them.
 */
package uk.co.mivotor.seospider.api.moz.model;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.metrics2.MetricKey;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

@SuppressWarnings("unused")
public class MozUrlMetrics {

  /**
   * Stays null when the JSON has no uu key. Each numeric field below keeps its zero default when
   * its key is absent, so a 0 cannot be told apart from a missing value.
   */
  @MetricKey(key = "canonicalUrl")
  @SerializedName("uu")
  public String canonicalUrl;
  /**
   * Float fields also accept JSON integers; for example, 35 decodes to 35.0f.
   */
  @MetricKey(key = "pageAuthorityExact")
  @SerializedName("upa")
  public float pageAuthority;
  @MetricKey(key = "mozRankExact")
  @SerializedName("umrp")
  public float mozRank;
  @MetricKey(key = "mozRankExternalEquityExact")
  @SerializedName("uemrp")
  public float mozRankExternalEquity;
  /**
   * Int fields reject fractional or out-of-range JSON numbers. Gson fails the whole decode on
   * 12.5, or on 3000000000, which exceeds Integer.MAX_VALUE 2147483647.
   */
  @MetricKey(key = "linksExact")
  @SerializedName("uid")
  public int links;
  @MetricKey(key = "externalEquityLinksExact")
  @SerializedName("ueid")
  public int externalEquityLinks;
  @MetricKey(key = "equityLinksExact")
  @SerializedName("ujid")
  public int equityLinks;
  @MetricKey(key = "subdomainsLinkingExact")
  @SerializedName("uifq")
  public int subdomainsLinking;
  @MetricKey(key = "rootDomainsLinkingExact")
  @SerializedName("uipl")
  public int rootDomainsLinking;
  /**
   * Held as a long, so values beyond the int range decode here without failing.
   */
  @MetricKey(key = "timeLastCrawledExact")
  @SerializedName("ulc")
  public long timeLastCrawled;
  @MetricKey(key = "mozTrustExact")
  @SerializedName("utrp")
  public float mozTrust;
  @MetricKey(key = "externalLinksExact")
  @SerializedName("ued")
  public int externalLinks;
  @MetricKey(key = "externalEquityLinksSubdomain")
  @SerializedName("feid")
  public int externalEquityLinksSubdomain;
  @MetricKey(key = "subdomainsLinkingSubdomain")
  @SerializedName("fid")
  public int subdomainsLinkingSubdomain;
  @MetricKey(key = "spamScoreSubdomain")
  @SerializedName("fspsc")
  public int spamScoreSubdomain;
  @MetricKey(key = "mozTrustSubdomain")
  @SerializedName("ftrp")
  public float mozTrustSubdomain;
  @MetricKey(key = "mozRankSubdomain")
  @SerializedName("fmrp")
  public float mozRankSubdomain;
  @MetricKey(key = "mozRankCombinedSubdomain")
  @SerializedName("pjp")
  public float mozRankCombinedSubdomain;
  @MetricKey(key = "mozRankExternalEquitySubdomain")
  @SerializedName("fejp")
  public float mozRankExternalEquitySubdomain;
  @MetricKey(key = "linksToSubdomain")
  @SerializedName("fuid")
  public int linksToSubdomain;
  @MetricKey(key = "rootDomainsLinkingToSubdomain")
  @SerializedName("fipl")
  public int rootDomainsLinkingToSubdomain;
  @MetricKey(key = "externalLinksToSubdomain")
  @SerializedName("fed")
  public int externalLinksToSubdomain;
  @MetricKey(key = "externalEquityLinksRootDomain")
  @SerializedName("peid")
  public int externalEquityLinksRootDomain;
  @MetricKey(key = "rootDomainsLinkingDomain")
  @SerializedName("pid")
  public int rootDomainsLinkingDomain;
  @MetricKey(key = "mozTrustDomain")
  @SerializedName("ptrp")
  public float mozTrustDomain;
  @MetricKey(key = "mozRankDomain")
  @SerializedName("pmrp")
  public float mozRankDomain;
  @MetricKey(key = "mozRankExternalEquityDomain")
  @SerializedName("pejp")
  public float mozRankExternalEquityDomain;
  /**
   * Its metric key and toString label are spelled mozRandCombinedDomain rather than after the
   * field name, so lookups by key must use that spelling.
   */
  @MetricKey(key = "mozRandCombinedDomain")
  @SerializedName("fjp")
  public float mozRankCombinedDomain;
  @MetricKey(key = "linkingCBlocksDomain")
  @SerializedName("pib")
  public int linkingCBlocksDomain;
  @MetricKey(key = "domainAuthorityDomain")
  @SerializedName("pda")
  public float domainAuthorityDomain;
  @MetricKey(key = "linksToRootDomain")
  @SerializedName("puid")
  public int linksToRootDomain;
  @MetricKey(key = "externalLinksToRootDomain")
  @SerializedName("ped")
  public int externalLinksToRootDomain;

  @Override
  public String toString() {
    // The labels repeat the @MetricKey keys. A new field has to be appended here with the same
    // key, or it will be missing from the output.
    return new PrefixedToStringBuilder("MozUrlMetrics", this)
        .append("canonicalUrl", canonicalUrl)
        .append("pageAuthorityExact", pageAuthority)
        .append("mozRankExact", mozRank)
        .append("mozRankExternalEquityExact", mozRankExternalEquity)
        .append("linksExact", links)
        .append("externalEquityLinksExact", externalEquityLinks)
        .append("equityLinksExact", equityLinks)
        .append("subdomainsLinkingExact", subdomainsLinking)
        .append("rootDomainsLinkingExact", rootDomainsLinking)
        .append("timeLastCrawledExact", timeLastCrawled)
        .append("mozTrustExact", mozTrust)
        .append("externalLinksExact", externalLinks)
        .append("externalEquityLinksSubdomain", externalEquityLinksSubdomain)
        .append("subdomainsLinkingSubdomain", subdomainsLinkingSubdomain)
        .append("spamScoreSubdomain", spamScoreSubdomain)
        .append("mozTrustSubdomain", mozTrustSubdomain)
        .append("mozRankSubdomain", mozRankSubdomain)
        .append("mozRankCombinedSubdomain", mozRankCombinedSubdomain)
        .append("mozRankExternalEquitySubdomain", mozRankExternalEquitySubdomain)
        .append("linksToSubdomain", linksToSubdomain)
        .append("rootDomainsLinkingToSubdomain", rootDomainsLinkingToSubdomain)
        .append("externalLinksToSubdomain", externalLinksToSubdomain)
        .append("externalEquityLinksRootDomain", externalEquityLinksRootDomain)
        .append("rootDomainsLinkingDomain", rootDomainsLinkingDomain)
        .append("mozTrustDomain", mozTrustDomain)
        .append("mozRankDomain", mozRankDomain)
        .append("mozRankExternalEquityDomain", mozRankExternalEquityDomain)
        .append("mozRandCombinedDomain", mozRankCombinedDomain)
        .append("linkingCBlocksDomain", linkingCBlocksDomain)
        .append("domainAuthorityDomain", domainAuthorityDomain)
        .append("linksToRootDomain", linksToRootDomain)
        .append("externalLinksToRootDomain", externalLinksToRootDomain)
        .toString();
  }
}
