/*
 * Combines two ChainSource delegates, an id491427388 built with the column id and an id1193039905,
 * into one column that routes each per-URL call to whichever delegate accepts the URL. chainFor
 * asks redirects first and canonicals only if redirects declines, so when both accept, the
 * redirect data wins. The inherited id1986286646 check from ChainSource then runs on the chosen
 * delegate's members.
 */
package seo.spider.g;

import java.util.Collections;
import java.util.List;

/**
 * Chain source combining redirect chains and canonical chains; for a URL the redirect chain is
 * used if present, otherwise the canonical chain.
 */
public final class RedirectAndCanonicalChains extends ChainSource {

	private final ChainSource redirects;
	private final ChainSource canonicals;

	public RedirectAndCanonicalChains(int colId) {
		super(colId);
		this.redirects = new id491427388(colId);
		this.canonicals = new id1193039905();
	}

	@Override
	public final String id142006137() {
		return uk.co.mivotor.seospider.w.id1986286646
			.id1986286646("report.redirect_and_canonical_chains.headings.number_of_redirects_canonicals");
	}

	@Override
	public final boolean id185793919(final uk.co.mivotor.seospider.data.id995128248 item) {
		// A URL is accepted when either delegate accepts it, which is exactly the case in which
		// chainFor returns a delegate.
		return this.redirects.id185793919(item) || this.canonicals.id185793919(item);
	}

	@Override
	public final String id406866189(uk.co.mivotor.seospider.data.id995128248 u) {
		final ChainSource source = chainFor(u);
		// When no delegate accepts the URL this returns null, whereas id and id234677204 below
		// return an empty string in that case.
		return source != null ? source.id406866189(u) : null;
	}

	@Override
	public final String id(uk.co.mivotor.seospider.data.id995128248 u) {
		final ChainSource source = chainFor(u);
		return source != null ? source.id(u) : "";
	}

	@Override
	public final String id234677204(uk.co.mivotor.seospider.data.id995128248 u) {
		final ChainSource source = chainFor(u);
		return source != null ? source.id234677204(u) : "";
	}

	@Override
	public final boolean id185793919() {
		return true;
	}

	private ChainSource chainFor(final uk.co.mivotor.seospider.data.id995128248 u) {
		ChainSource source = null;

		if (this.redirects.id185793919(u)) {
			source = this.redirects;
		}
		else if (this.canonicals.id185793919(u)) {
			source = this.canonicals;
		}

		return source;
	}

	@Override
	final List<uk.co.mivotor.seospider.data.id117210739> members(final uk.co.mivotor.seospider.data.id995128248 u) {
		final ChainSource source = chainFor(u);
		// The empty list makes the inherited ChainSource check return true for a URL that neither
		// delegate accepts.
		return source != null ? source.members(u) : Collections.emptyList();
	}
}
