package uk.co.mivotor.ui.crawloverview.d;

import uk.co.mivotor.ui.crawloverview.segments.ItemProvider;
import seo.spider.ui.ResultsState;

/**
 * A definition for a factory which will create {@link id247932021} instances.
 */
interface PanelFactory {

	/**
	 * Create the panel.
	 *
	 * @return             The panel.
	 */
	id247932021 create(final seo.spider.results.CrawlSessionResults results,
								 final ResultsState ui,
								 final uk.co.mivotor.seospider.dispatch.LimitsManager config,
								 final ItemProvider segmentInfo);

}
