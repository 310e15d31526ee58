/*
 * Node statistics that also report whether they can be exported and whether they are loaded.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import uk.co.mivotor.seospider.ui.treetable.NodeStats;

interface StatsSource extends NodeStats {

	boolean isExportable();

	boolean isLoaded();

}
