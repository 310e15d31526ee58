/*
 * A list control over links that also takes link data tagged with a diff side, plus an action
 * callback.
 */
package seo.spider.ui;

import java.util.List;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.table.ListControl;
import uk.co.mivotor.utils.progress.Action;

public interface CrawlDataListener extends ListControl<AbstractLink> {

	void setData(List<AbstractLink> data, DiffSide side);

	void setCallback(Action callback);
}
