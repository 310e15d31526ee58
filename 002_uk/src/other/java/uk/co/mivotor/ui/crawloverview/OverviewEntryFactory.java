package uk.co.mivotor.ui.crawloverview;

import uk.co.mivotor.seospider.elements.AbstractSeoElement;

/**
 * This class should be used to create the {@link id995128248} instances that are associated
 * with a feature in the crawl overview interface.
 *
 */
final class OverviewEntryFactory
{

	static id995128248 create(final AbstractSeoElement linkedFeature)
	{
		final id995128248 entry;
		// Features without a dedicated entry type fall back to the default entry.
		switch (linkedFeature.id2017611188())
		{
			case RESPONSE_CODE:
				entry = new id1152718549();
				break;
			case CUSTOM_JAVASCRIPT:
				entry = new id762949364();
				break;
			case ACCESSIBILITY:
				entry = new id1434253325();
				break;
			default:
				entry = new id1042291041();
		}

		return entry;
	}

}
