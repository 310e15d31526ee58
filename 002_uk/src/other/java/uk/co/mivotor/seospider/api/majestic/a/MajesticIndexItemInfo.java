/*
 * Maps one index item from JSON and carries a response type that exposes a list of such items. The
 * item type reads an item number, a status, eleven boxed numeric metrics and five numbered topical
 * trust-flow topic/value pairs. addParameters then copies every metric that arrived into a request
 * object, each under a key built from GET_INDEX_ITEM_INFO and the metric's JSON name. The response
 * type extends AbstractMajesticResponse with a "DataTables" object and returns the data list
 * inside it from getItems.
 */
package uk.co.mivotor.seospider.api.majestic.a;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

import seo.spider.columndata.id1277451959;
import uk.co.mivotor.seospider.api.majestic.anchors.AbstractMajesticResponse;
import java.util.List;
import javax.inject.Inject;

/**
 * Metrics are boxed Long rather than long so that a key missing from the JSON leaves the field
 * null and addParameters skips it; itemNum is a primitive, so a missing "ItemNum" reads as 0.
 */
public final class MajesticIndexItemInfo {
    @SerializedName("ItemNum")
	private int itemNum;
    @SerializedName("Status")
	private String status;

    @SerializedName("ExtBackLinks")
	private Long extBackLinks;
    @SerializedName("RefDomains")
	private Long refDomains;
    @SerializedName("TrustFlow")
	private Long trustFlow;
    @SerializedName("CitationFlow")
	private Long citationFlow;
    @SerializedName("RefIPs")
	private Long refIps;
    @SerializedName("RefSubNets")
	private Long refSubNets;
    @SerializedName("ExtBackLinksEDU")
	private Long extBackLinksEdu;
    @SerializedName("ExtBackLinksGOV")
	private Long extBackLinksGov;
    @SerializedName("RefDomainsEDU")
	private Long refDomainsEdu;
    @SerializedName("RefDomainsGOV")
	private Long refDomainsGov;
    @SerializedName("IndexedURLs")
	private Long indexedUrls;

    /**
     * Topics and values are paired by their index from 0 to 4, and addParameters rebuilds the JSON
     * key from the prefix and that index.
     */
    @SerializedName("TopicalTrustFlow_Topic_0")
	private String topicalTrustFlowTopic0;
    @SerializedName("TopicalTrustFlow_Value_0")
	private Long topicalTrustFlowValue0;
    @SerializedName("TopicalTrustFlow_Topic_1")
	private String topicalTrustFlowTopic1;
    @SerializedName("TopicalTrustFlow_Value_1")
	private Long topicalTrustFlowValue1;
    @SerializedName("TopicalTrustFlow_Topic_2")
	private String topicalTrustFlowTopic2;
    @SerializedName("TopicalTrustFlow_Value_2")
	private Long topicalTrustFlowValue2;
    @SerializedName("TopicalTrustFlow_Topic_3")
	private String topicalTrustFlowTopic3;
    @SerializedName("TopicalTrustFlow_Value_3")
	private Long topicalTrustFlowValue3;
    @SerializedName("TopicalTrustFlow_Topic_4")
	private String topicalTrustFlowTopic4;
    @SerializedName("TopicalTrustFlow_Value_4")
	private Long topicalTrustFlowValue4;

	public final int getItemNum() {
		return itemNum;
	}

	public final String getStatus() {
		return status;
	}

	/**
	 * Each call below is a no-op when its field is null, so the request receives only the metrics
	 * this item actually carried, in the order listed.
	 */
	public final void addParameters(uk.co.mivotor.seospider.api.h.id1986286646 request) {
		addParameter(request, "ExtBackLinks", extBackLinks);
		addParameter(request, "RefDomains", refDomains);
		addParameter(request, "TrustFlow", trustFlow);
		addParameter(request, "CitationFlow", citationFlow);
		addParameter(request, "RefIPs", refIps);
		addParameter(request, "RefSubNets", refSubNets);
		addParameter(request, "ExtBackLinksEDU", extBackLinksEdu);
		addParameter(request, "ExtBackLinksGOV", extBackLinksGov);
		addParameter(request, "RefDomainsEDU", refDomainsEdu);
		addParameter(request, "RefDomainsGOV", refDomainsGov);
		addParameter(request, "IndexedURLs", indexedUrls);
		addParameter(request, "RefDomainsEDU", refDomainsEdu);
	
		// The index is appended to the prefix before the key is built, so 2 with
		// "TopicalTrustFlow_Value_" produces "TopicalTrustFlow_Value_2", which is the same name
		// the field was read from.
		addParameter(0, request, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic0);
		addParameter(0, request, "TopicalTrustFlow_Value_", topicalTrustFlowValue0);
		addParameter(1, request, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic1);
		addParameter(1, request, "TopicalTrustFlow_Value_", topicalTrustFlowValue1);
		addParameter(2, request, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic2);
		addParameter(2, request, "TopicalTrustFlow_Value_", topicalTrustFlowValue2);
		addParameter(3, request, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic3);
		addParameter(3, request, "TopicalTrustFlow_Value_", topicalTrustFlowValue3);
		addParameter(4, request, "TopicalTrustFlow_Topic_", topicalTrustFlowTopic4);
		addParameter(4, request, "TopicalTrustFlow_Value_", topicalTrustFlowValue4);
	}

	/**
	 * This throws on every call, so instances must never be put in a HashSet or used as HashMap
	 * keys.
	 */
	@Override
	public final int hashCode() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Two items are equal when itemNum, status and every metric and topic field match by value,
	 * where Objects.equals treats two nulls as equal and null as unequal to any number.
	 */
	@Override
	public final boolean equals(final Object obj) {
		return (this == obj) ||
			   ((obj instanceof MajesticIndexItemInfo other) &&
			    (this.itemNum == other.itemNum) &&
			    Objects.equals(this.status, other.status) &&

			    Objects.equals(this.extBackLinks, other.extBackLinks) &&
			    Objects.equals(this.refDomains, other.refDomains) &&
			    Objects.equals(this.trustFlow, other.trustFlow) &&
			    Objects.equals(this.citationFlow, other.citationFlow) &&
			    Objects.equals(this.refIps, other.refIps) &&
			    Objects.equals(this.refSubNets, other.refSubNets) &&
			    Objects.equals(this.extBackLinksEdu, other.extBackLinksEdu) &&
			    Objects.equals(this.extBackLinksGov, other.extBackLinksGov) &&
			    Objects.equals(this.refDomainsEdu, other.refDomainsEdu) &&
			    Objects.equals(this.refDomainsGov, other.refDomainsGov) &&
			    Objects.equals(this.indexedUrls, other.indexedUrls) &&
	
			    Objects.equals(this.topicalTrustFlowTopic0, other.topicalTrustFlowTopic0) &&
			    Objects.equals(this.topicalTrustFlowValue0, other.topicalTrustFlowValue0) &&
			    Objects.equals(this.topicalTrustFlowTopic1, other.topicalTrustFlowTopic1) &&
			    Objects.equals(this.topicalTrustFlowValue1, other.topicalTrustFlowValue1) &&
			    Objects.equals(this.topicalTrustFlowTopic2, other.topicalTrustFlowTopic2) &&
			    Objects.equals(this.topicalTrustFlowValue2, other.topicalTrustFlowValue2) &&
			    Objects.equals(this.topicalTrustFlowTopic3, other.topicalTrustFlowTopic3) &&
			    Objects.equals(this.topicalTrustFlowValue3, other.topicalTrustFlowValue3) &&
			    Objects.equals(this.topicalTrustFlowTopic4, other.topicalTrustFlowTopic4) &&
			    Objects.equals(this.topicalTrustFlowValue4, other.topicalTrustFlowValue4));
	}

	/**
	 * The output lists every field, including nulls, in the same order as the JSON keys.
	 */
	@Override
	public final String toString() {
		return "Data [ItemNum=" + itemNum + ", Status=" + status + ", ExtBackLinks=" + extBackLinks +
			   ", RefDomains=" + refDomains + ", TrustFlow=" + trustFlow + ", CitationFlow=" + citationFlow +
			   ", RefIPs=" + refIps + ", RefSubNets=" + refSubNets + ", ExtBackLinksEDU=" + extBackLinksEdu +
			   ", ExtBackLinksGOV=" + extBackLinksGov +
			   ", RefDomainsEDU=" + refDomainsEdu + ", RefDomainsGOV=" + refDomainsGov + ", IndexedURLs=" + indexedUrls +
			   ", TopicalTrustFlow_Topic_0=" + topicalTrustFlowTopic0 + ", TopicalTrustFlow_Value_0=" + topicalTrustFlowValue0 +
			   ", TopicalTrustFlow_Topic_1=" + topicalTrustFlowTopic1 + ", TopicalTrustFlow_Value_1=" + topicalTrustFlowValue1 +
			   ", TopicalTrustFlow_Topic_2=" + topicalTrustFlowTopic2 + ", TopicalTrustFlow_Value_2=" + topicalTrustFlowValue2 +
			   ", TopicalTrustFlow_Topic_3=" + topicalTrustFlowTopic3 + ", TopicalTrustFlow_Value_3=" + topicalTrustFlowValue3 +
			   ", TopicalTrustFlow_Topic_4=" + topicalTrustFlowTopic4+ ", TopicalTrustFlow_Value_4=" + topicalTrustFlowValue4 + "]";
	}

	/**
	 * This builds the full key with id1277451959.id1986286646 from GET_INDEX_ITEM_INFO and key,
	 * then passes it and the value to request; nothing happens when value is null.
	 */
	private static void addParameter(final uk.co.mivotor.seospider.api.h.id1986286646 request, final String key, final Object value) {
		if (value != null) {
			request.id1986286646(id1277451959.id1986286646(uk.co.mivotor.seospider.api.majestic.id406866189.GET_INDEX_ITEM_INFO, key), value);
		}
	}

	/**
	 * This works the same way as the other overload but uses key + i, so i = 0 with
	 * "TopicalTrustFlow_Topic_" looks up "TopicalTrustFlow_Topic_0".
	 */
	private static void addParameter(final int i, final uk.co.mivotor.seospider.api.h.id1986286646 request, final String key, final Object value) {
		if (value != null) {
			request.id1986286646(id1277451959.id1986286646(uk.co.mivotor.seospider.api.majestic.id406866189.GET_INDEX_ITEM_INFO, key + i), value);
		}
	}
}

/**
 * The response type adds a "DataTables" object to what AbstractMajesticResponse holds. That object
 * is created at construction, so getItems can always dereference it.
 */
public class MajesticIndexItemInfo extends AbstractMajesticResponse {

	@Inject
	@SerializedName("DataTables")
	private id896187477 dataTables = new id896187477();

	/**
	 * @return index items - never {@literal null}, may be empty.
	 */
	public final List<id945878610> getItems() {
		// The method returns the list object held inside dataTables directly, so a caller that
		// changes it changes this response as well.
		return dataTables.id1986286646.data;
	}

	@Override
	public String toString() {
		return "MajesticIndexItemInfo [" + super.toString() + ", DataTables=" + dataTables + "]";
	}
}
