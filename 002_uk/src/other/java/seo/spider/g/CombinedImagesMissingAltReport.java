/*
 * Lists image elements for inlink export with source, destination, segment and alt text columns.
 * Elements are gathered from two filter keys, and an image is accepted when either of two checks
 * passes.
 */
package seo.spider.g;

import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import seo.spider.seoelements.SeoElementFilterKey;

public final class CombinedImagesMissingAltReport extends id1434253325
{

	public CombinedImagesMissingAltReport()
	{
		// No single filter key is given here; the element list is built from two keys in the
		// method below.
		super(null,
			EnumSet.of(id1887808913.SOURCE, id1887808913.SOURCE_SEGMENTS, id1887808913.DESTINATION, id1887808913.DESTINATION_SEGMENTS, id1887808913.ALT_TEXT),
			EnumSet.of(id1666320373.IMAGE));
	}

	@Override
	protected String id234677204() {
		return "report.combined_images_missing_alt.title";
	}

	@Override
	public List<uk.co.mivotor.seospider.data.id995128248> id1986286646(seo.spider.results.id1801461608 scraper,
		seo.spider.results.id config, uk.co.mivotor.utils.q.id499292051 site)
	{
		// The results for the two filter keys are joined by a helper into one list.
		return uk.co.mivotor.utils.utils.id346525037.id142006137(
			elementsFor(seo.spider.seoelements.id2025925783.id185793919, scraper, config),
			elementsFor(seo.spider.seoelements.id2025925783.id406866189, scraper, config));
	}

	@Override
	public boolean id1986286646(seo.spider.results.id1801461608 scraper, seo.spider.results.id config,
		uk.co.mivotor.seospider.data.id117210739 data)
	{
		var result = false;

		// Data that is not an image is always rejected.
		if (data instanceof uk.co.mivotor.seospider.data.id1777820263 image)
		{
			result = seo.spider.seoelements.id129285205.id1986286646(image)
				|| seo.spider.seoelements.id1524435892.id1986286646(image);
		}

		return result;
	}

	@Override
	public id1066605186 id1986286646() {
		return id1066605186.INLINKS;
	}

	@Override
	public boolean id142006137() {
		return true;
	}

	private static List<uk.co.mivotor.seospider.data.id995128248> elementsFor(SeoElementFilterKey key,
		seo.spider.results.id1801461608 scraper, seo.spider.results.id config)
	{
		// The image filter is rebuilt from config on each call and used with the scraper's
		// id1310657467 value. The returned list is an unmodifiable view over the result.
		var imageFilter = uk.co.mivotor.seospider.k.id406866189.id1986286646(config);
		var result = scraper.id1986286646(scraper.id1310657467(), imageFilter, key);
		return Collections.unmodifiableList(result.id185793919());
	}
}
