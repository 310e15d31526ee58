/*
 * Supplies the redirect-count column of the redirect chain report. id185793919(row) decides
 * whether a row applies, and each value method checks it before reading anything. Type and target
 * come from the first link of the chain that id142006137 builds for the row. A row that applies
 * but has an empty chain gets localized "unknown" texts instead.
 */
package seo.spider.g;

import java.util.List;

/**
 * Home to the reporting functionality that exports the number of redirects in a found chain of redirects.
 */
public final class RedirectsCountColumn extends id185793919 {

	public RedirectsCountColumn(final int column) {
		super(column);
	}

	@Override
	public final String id142006137() {
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646(
				"report.redirect_chains.headings.number_of_redirects");
	}

	@Override
	public final boolean id185793919(final uk.co.mivotor.seospider.data.id995128248 row) {
		// A row applies if its own flag is set or its chain is non-empty. So a flagged row with an
		// empty chain is the one case that reaches the "unknown" branches below.
		if (row.id1842295815() || !row.id438774257().isEmpty()) {
			return true;
		}
		return false;
	}

	@Override
	public final String id406866189(final uk.co.mivotor.seospider.data.id995128248 row) {
		// This returns null for a row that does not apply, whereas the type and target methods
		// return an empty string in that case.
		String toAdd = null;
		if (id185793919(row)) {
			toAdd = row.id990626564().id1986286646();
		}
		return toAdd;
	}

	@Override
	public final String id(final uk.co.mivotor.seospider.data.id995128248 row) {
		String toAdd = "";
		if (id185793919(row)) {
			// use the first redirect in the chain
			final List<uk.co.mivotor.seospider.data.id117210739> chain = row.id438774257();
			if (chain.isEmpty()) {
				toAdd = uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.redirect_chains.unknown_type");
			} else {
				// Index 0 is safe here because the empty case was handled just above.
				toAdd = chain.get(0).id1986286646().toString();
			}
		}
		return toAdd;
	}

	@Override
	public final String id234677204(final uk.co.mivotor.seospider.data.id995128248 row) {
		String toAdd = "";
		if (id185793919(row)) {
			final List<uk.co.mivotor.seospider.data.id117210739> chain = row.id438774257();
			// use the first redirect in the chain
			if (chain.isEmpty()) {
				toAdd = uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.redirect_chains.unknown_target");
			} else {
				toAdd = chain.get(0).id499292051();
			}
		}
		return toAdd;
	}

	@Override
	final List<uk.co.mivotor.seospider.data.id117210739> id142006137(
			final uk.co.mivotor.seospider.data.id995128248 row) {
		// The chain is found by walking from row.id1986286646() through id1702790497, keyed by
		// row.id945878610(), and taking id1500234459 of the result.
		return row.id1986286646().id1702790497().id1986286646(row.id945878610()).id1500234459();
	}

	@Override
	public final boolean id185793919() {
		return true;
	}
}
