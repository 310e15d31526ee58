/*
 * Holds the backlink counts that Gson parses from the metrics object of an extended metrics
 * response, one long per JSON key. Each field carries its JSON name twice, in @SerializedName for
 * Gson and again in the id142006137 annotation, and the two strings match on every field. The
 * class has no getters, so toString is the only shown reader of the values.
 */
package uk.co.mivotor.seospider.api.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

/**
 * Metrics object of Ahrefs metrics-extended response.
 */
public final class AhrefsBacklinkMetrics {

	/**
	 * As a primitive long, each count stays 0 when Gson finds no such key, so a missing value
	 * cannot be told apart from a real zero; a number beyond the long range makes parsing fail.
	 */
	@SerializedName("backlinks")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "backlinks")
	@Inject
	private long backlinks;

	@SerializedName("refpages")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "refpages")
	@Inject
	private long refpages;

	@SerializedName("pages")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "pages")
	@Inject
	private long pages;

	@SerializedName("text")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "text")
	@Inject
	private long text;

	@SerializedName("image")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "image")
	@Inject
	private long image;

	@SerializedName("nofollow")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "nofollow")
	@Inject
	private long nofollow;

	@SerializedName("dofollow")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "dofollow")
	@Inject
	private long dofollow;

	@SerializedName("redirect")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "redirect")
	@Inject
	private long redirect;

	@SerializedName("canonical")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "canonical")
	@Inject
	private long canonical;

	@SerializedName("gov")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "gov")
	@Inject
	private long gov;

	@SerializedName("edu")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "edu")
	@Inject
	private long edu;

	@SerializedName("html_pages")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "html_pages")
	@Inject
	private long htmlPages;

	@SerializedName("links_internal")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "links_internal")
	@Inject
	private long linksInternal;

	@SerializedName("links_external")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "links_external")
	@Inject
	private long linksExternal;

	@SerializedName("refdomains")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "refdomains")
	@Inject
	private long refdomains;

	@SerializedName("refclass_c")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "refclass_c")
	@Inject
	private long refclassC;

	@SerializedName("refips")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "refips")
	@Inject
	private long refips;

	@SerializedName("linked_root_domains")
	@uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "linked_root_domains")
	@Inject
	private long linkedRootDomains;

	@Override
	public final String toString() {
		// Labels use the JSON key names rather than the Java field names, e.g. html_pages for
		// htmlPages.
		return "Metrics [backlinks=" + backlinks + ", refpages=" + refpages + ", pages=" + pages
				+ ", text=" + text + ", image=" + image + ", nofollow=" + nofollow + ", dofollow=" + dofollow
				+ ", redirect=" + redirect + ", canonical=" + canonical + ", gov=" + gov + ", edu=" + edu
				+ ", html_pages=" + htmlPages + ", links_internal=" + linksInternal + ", links_external="
				+ linksExternal + ", refdomains=" + refdomains + ", refclass_c=" + refclassC + ", refips="
				+ refips + ", linked_root_domains=" + linkedRootDomains + "]";
	}
}
