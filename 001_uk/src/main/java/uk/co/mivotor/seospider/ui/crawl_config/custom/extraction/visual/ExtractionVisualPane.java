/*
 * Builds the visual extraction editor shown in a dialog. It opens an embedded browser session on
 * the crawl's internal URL location and creates one ExtractionModel over the given configs. Three
 * views are each joined to that model through their own presenter or callback. The display mode
 * pane and the preview are stacked in a vertical box placed left of the filters panel in this
 * horizontal layout. The session lives as long as the pane and is released by close, so callers
 * must close the pane when the dialog is done.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual;

import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SpiderCustomExtractionConfig;

import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.model.ExtractionModel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.BrowserListener;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.ExtractionCallbackImpl;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.presenter.VisualExtractionPresenter;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view.CustomExtractionPanel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view.DisplayModePane;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.view.VisualPreview;
import uk.co.mivotor.utils.browser.EmbeddedBrowserSession;

public class ExtractionVisualPane extends HBox implements AutoCloseable {

    /**
     * Owned by this pane: the preview renders through it, and close releases it.
     */
    private final EmbeddedBrowserSession resources;

    public ExtractionVisualPane(SpiderConfig spiderConfig, SpiderConfigPersistableState config, SpiderCustomExtractionConfig extractionConfig,
                          Integer selectFilterByIndex) {
        super(10);
        resources = new EmbeddedBrowserSession(spiderConfig.getInternalUrlSettings().getLocation());
        // selectFilterByIndex goes straight to the model; CustomExtractionPane passes the list
        // index of the row being edited.
        ExtractionModel model = new ExtractionModel(spiderConfig, config, extractionConfig, selectFilterByIndex);
        DisplayModePane displayModePane = new DisplayModePane(spiderConfig);
        VisualPreview visualPreview = new VisualPreview(resources);
        CustomExtractionPanel filtersPanel = new CustomExtractionPanel();

        final ExtractionCallbackImpl extractionCallback = new ExtractionCallbackImpl(model, displayModePane);
        final VisualExtractionPresenter extractionPresenter =
                new VisualExtractionPresenter(model, visualPreview);
        BrowserListener browserPresenter = new BrowserListener(model, filtersPanel);

        // All views are bound to the same model instance, each with its own presenter or callback.
        displayModePane.bind(extractionCallback, model);

        visualPreview.bind(extractionPresenter, model);
        filtersPanel.attachPresenter(browserPresenter, model);

        Pane displayMode = displayModePane.createContent();
        Pane customExtractionPane = visualPreview.getView();
        Pane customWidget = filtersPanel.buildLayout();

        // The box from createRightPanel is added first, so the HBox places it to the left of the
        // filters panel.
        getChildren().addAll(createRightPanel(displayMode, customExtractionPane), customWidget);
        setPrefSize(1300.0, 720.0);
    }

    private VBox createRightPanel(Pane displayMode, Pane customExtractionPane) {
        VBox rightPane = new VBox();
        // This box takes any extra width of the HBox, and inside it the preview takes any extra
        // height below the display mode pane.
        HBox.setHgrow(rightPane, Priority.ALWAYS);

        VBox.setVgrow(customExtractionPane, Priority.ALWAYS);
        rightPane.setSpacing(5);
        rightPane.getChildren().addAll(displayMode, customExtractionPane);
        return rightPane;
    }

    @Override
    public void close() {
        resources.close();
    }
}
