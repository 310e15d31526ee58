/*
 * An ApiNodeBase variant whose popover shows a crawl config panel: createContent asks the subclass
 * for configPanel() and passes its id406866189() node and id() working flag to
 * createPopoverContent.
 */
package uk.co.mivotor.seospider.scheduler.c.a;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;
import javafx.stage.Window;

import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.api.id284993349;
import uk.co.mivotor.utils.e.b.id1575318163;

public abstract class ConfigPanelApiNode<T>
        extends ApiNodeBase<T> {
    protected ConfigPanelApiNode(Window window, uk.co.mivotor.seospider.scheduler.id185793919<T> apiNode, id1575318163 popupManager,  id1193039905 config , id284993349 apiSettings) {
        super(window, apiNode, popupManager, config, apiSettings);
    }

    @Override
    protected Node createContent(BooleanProperty orPropertyFlag) {
        uk.co.mivotor.seospider.ui.crawl_config.c.id234677204 configPanel = this.configPanel();
        return ConfigPanelApiNode.createPopoverContent(configPanel.id406866189(), configPanel.id(), orPropertyFlag);
    }

    /**
     * Called through createContent each time the options popover opens.
     */
    protected abstract uk.co.mivotor.seospider.ui.crawl_config.c.id234677204 configPanel();
}
