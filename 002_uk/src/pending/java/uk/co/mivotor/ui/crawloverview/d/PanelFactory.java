package uk.co.mivotor.ui.crawloverview.d;

import seo.spider.ui.id1277451959;

/**
 * A definition for a factory which will create {@link id247932021} instances.
 */
interface PanelFactory {

	/**
	 * Create the panel.
	 *
	 * @return             The panel.
	 */
	id247932021 create(final seo.spider.results.id1801461608 results,
								 final id1277451959 ui,
								 final uk.co.mivotor.seospider.N.id247932021 config,
								 final id414690076 segmentInfo);

}
