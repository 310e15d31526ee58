/*
 * Builds the popover content for scheduled-task account panels whose account UI is an
 * AbstractApiAccountPane. createContent asks the subclass for a pane through reconnectIfNeeded,
 * then passes the pane's built panel, its connecting flag and the pause flag to createPopoverPane
 * from ApiNodePanel.
 */
package uk.co.mivotor.seospider.scheduler.account;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiAccountPane;
import uk.co.mivotor.utils.settings.PropertyBinder;

public abstract class AbstractAccountTask<T> extends ApiNodePanel<T> {

    protected AbstractAccountTask(Window owner, ApiTaskData<T> node, PropertyBinder settingsProvider, SpiderConfig baseConfig, ApiManager apiManager) {
        super(owner, node, settingsProvider, baseConfig, apiManager);
    }

    @Override
    protected Node createContent(BooleanProperty isPaused) {
        AbstractApiAccountPane accountPane = reconnectIfNeeded();
        return createPopoverPane(accountPane.buildPanel(), accountPane.connectingProperty(), isPaused);
    }

    /**
     * Called on every createContent call; the returned pane supplies both the panel and the
     * connecting property, so it must not be null.
     */
    protected abstract AbstractApiAccountPane reconnectIfNeeded();

}
