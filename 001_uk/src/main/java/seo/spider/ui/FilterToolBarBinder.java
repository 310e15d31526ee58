/*
 * Couples a JavaFX toolbar to filter keys: the toolbar is set, a key is applied as its selection,
 * and selected keys are read back per SEO element.
 */
package seo.spider.ui;

import java.util.List;

import javafx.scene.control.ToolBar;

import seo.spider.seoelements.SeoElementFilterKey;
import uk.co.mivotor.seospider.elements.AbstractSeoElement;

interface FilterToolBarBinder {

	/** setup tool bar */
	void setToolBar(ToolBar toolBar);

	/** apply selection */
	void setFilterKey(SeoElementFilterKey key);

	/** extract selection */
	List<SeoElementFilterKey> getFilterKeys(AbstractSeoElement crawler);
}
