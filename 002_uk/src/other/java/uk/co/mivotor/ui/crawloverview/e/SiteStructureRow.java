/*
 * A node statistics row that also reports flagged and marked states.
 */
package uk.co.mivotor.ui.crawloverview.e;

interface SiteStructureRow extends uk.co.mivotor.seospider.ui.treetable.NodeStats {

	boolean isFlagged();

	boolean isMarked();

}
