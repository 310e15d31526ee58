/*
 * Specialises ApiNodeControl for APIs whose settings popover is a crawl-configuration connection
 * panel supplied by subclasses. createControl wraps that panel's view with wrapInPopover, which
 * binds the popover's auto-hide to the panel not being connected. The popover therefore closes on
 * outside clicks only until a connection is made.
 */
package uk.co.mivotor.seospider.scheduler.apinode;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.stage.Window;

import seo.spider.config.SpiderConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.scheduler.ApiTaskData;
import uk.co.mivotor.seospider.ui.crawl_config.api.AbstractApiConnectionPanel;
import uk.co.mivotor.utils.config.section.SettingBinder;

public abstract class CrawlConfigApiNode<T> extends ApiNodeControl<T> {
    protected CrawlConfigApiNode(final Window window,
        final ApiTaskData<T> node,
        final SettingBinder binder,
        final SpiderConfig config,
        final ApiManager api) {
        super(window, node, binder, config, api);
    }

    @Override
    protected Node createControl(final BooleanProperty autoHideProperty) {
        final AbstractApiConnectionPanel ui = createConnectionPanel();
        return wrapInPopover(ui.createView(), ui.connectedProperty(), autoHideProperty);
    }

    protected abstract AbstractApiConnectionPanel createConnectionPanel();
}
