package uk.co.mivotor.ui.crawloverview.e;

/**
 * A site structure row that also reports whether it is flagged or marked.
 */
interface SiteStructureRow extends uk.co.mivotor.seospider.ui.p.c.id896187477 {

	boolean isFlagged();

	boolean isMarked();

}
