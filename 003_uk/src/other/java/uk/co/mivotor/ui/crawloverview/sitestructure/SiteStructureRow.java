package uk.co.mivotor.ui.crawloverview.sitestructure;

import uk.co.mivotor.seospider.ui.tree.TreeUrlListener;

/**
 * Defines the contracts between the stats instances, and tree items
 */
interface SiteStructureRow extends TreeUrlListener  {

    /**
     * Rows built from these stats are never leaves and can always be expanded.
     */
    boolean isLeaf();
    boolean isExpandable();
}
