/*
 * Flags each link whose optional string value is present but blank, skipping dynamically loaded
 * links, by plugging that test into a shared row-and-link base tied to a tracker.
 */
package seo.spider.seoelements;

import seo.spider.results.id1575318163;

import uk.co.mivotor.seospider.J.id234677204;
import uk.co.mivotor.seospider.data.LinkOrigin;
import uk.co.mivotor.seospider.data.id1777820263;
import uk.co.mivotor.seospider.data.id995128248;

public final class EmptyAltTextSeoElement extends id406866189 {

	public EmptyAltTextSeoElement(id1575318163 results, id234677204 filterCache) {
		super(uk.co.mivotor.seospider.storage.db.id1310657467.MISSING_ALT_TEXT_TRACKER, results, filterCache);
	}

	/**
	 * An absent value gives false through orElse, so only an empty or whitespace-only string
	 * counts.
	 */
	public static boolean isEmptyAltText(id1777820263 link) {
		return link.id185793919() != LinkOrigin.DYNAMICALLY_LOADED && link.id995128248().map(String::isBlank).orElse(false);
	}

	@Override
	protected final boolean id185793919(id995128248 row, id1777820263 link) {
		return isEmptyAltText(link);
	}
}
