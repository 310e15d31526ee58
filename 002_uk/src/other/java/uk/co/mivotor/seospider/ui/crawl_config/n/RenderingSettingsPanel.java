/*
 * Builds the JavaFX panel for the rendering window settings: a preset drop-down, width, height and
 * scale spinners, mobile, touch and resize-to-content check boxes, a resize timeout spinner, a
 * rotate toggle and a scaled preview box. Every control listener writes its value into the crawl
 * config's window config, then calls refreshSelector, which re-selects the preset whose config
 * equals the current one, or CUSTOM. Picking a preset runs applyWindowSize, which pushes that
 * preset's values back into the controls. Two boolean guards keep those two paths from triggering
 * each other. build must run before the other instance methods, because it creates every control
 * field.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

import javafx.beans.value.ChangeListener;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import seo.spider.config.RenderWindowSize;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderRenderWindowConfig;
import seo.spider.config.id1248119542;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.SizeUnit;

final class RenderingSettingsPanel
{
    /**
     * Its items are the RenderWindowSize presets. refreshSelector keeps its selection matching the
     * current config.
     */
    private uk.co.mivotor.utils.ui.components.DropDown<RenderWindowSize> windowSizeSelector;
    /**
     * Its centre is replaced on each updateSample call, so it holds only one preview at a time.
     */
    private BorderPane samplePane = new BorderPane();
    private uk.co.mivotor.utils.e.b.a.id1986286646<Integer> widthSpinner;
    private uk.co.mivotor.utils.e.b.a.id1986286646<Integer> heightSpinner;
    private uk.co.mivotor.utils.e.b.a.id1986286646<Double> scaleSpinner;
    private CheckBox mobileCheckBox;
    private CheckBox touchCheckBox;
    private CheckBox resizeToContentCheckBox;
    // Guard flags that stop the size selector and the individual controls from updating each other in a loop.
    private boolean spinnerListening = false;
    private boolean selectorListening = false;
    /**
     * Shared by every listener. Each listener fetches the window config from it again at call time
     * instead of keeping a reference taken during build.
     */
    private final SpiderCrawlConfig crawlConfig;
    private final uk.co.mivotor.utils.settings.controls.ControlFactory controlFactory;
    private final uk.co.mivotor.utils.progress.Action styler;

    public RenderingSettingsPanel(SpiderCrawlConfig crawlConfig, uk.co.mivotor.utils.settings.controls.ControlFactory controlFactory, uk.co.mivotor.utils.progress.Action styler)
    {
        this.crawlConfig = crawlConfig;
        this.controlFactory = controlFactory;
        this.styler = styler;
    }

    /**
     * Creates the controls in order, then the preset selector, and only at the end turns on both
     * guard flags. That order matters because refreshSelector dereferences windowSizeSelector,
     * which stays null until the selector is built.
     */
    final Node build()
    {
        // Draws the preview before any control exists, so the sample row has content even if no
        // listener ever fires.
        this.updateSample();
        SpiderRenderWindowConfig windowConfig = this.crawlConfig.id2105954258();
        // The initial size is read with rotation off, so the spinners start with the unrotated
        // dimensions, matching what their listeners store.
        id1248119542 size = windowConfig.id1986286646(false);
        int width = size.id1986286646();
        String widthTooltip = Messages.translate("configuration.spider.rendering.width.tooltip", new Object[0]);
        this.widthSpinner =
            new uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder()
                    .id1986286646
                        (Messages.translate("configuration.spider.rendering.width.label"))
                    .id1986286646(Integer.valueOf(width)).id142006137(Integer.valueOf(1))
                    .id185793919(Integer.valueOf(10000)).id185793919(widthTooltip)
                    .id1986286646((ChangeListener) (observable, oldValue, newValue) -> {
                        int newWidth = ((Integer) newValue).intValue();
                        crawlConfig.id2105954258().id1986286646(newWidth);
                        // Resyncs the drop-down after each edit. For example, changing the width
                        // away from a preset's value makes currentWindowSize return CUSTOM.
                        refreshSelector();
                    })
                    .id1986286646(styler).id142006137();
        this.widthSpinner.id142006137().setPrefWidth(100.0D);
        Pane widthPane = this.widthSpinner.id1986286646();
        int height = size.id142006137();
        String heightTooltip = Messages.translate("configuration.spider.rendering.height.tooltip", new Object[0]);
        this.heightSpinner =
            new uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder()
                    .id1986286646
                        (Messages.translate("configuration.spider.rendering.height.label"))
                    .id1986286646(Integer.valueOf(height)).id142006137(Integer.valueOf(1))
                    .id185793919(Integer.valueOf(10000)).id185793919(heightTooltip)
                    .id1986286646((ChangeListener) (observable, oldValue, newValue) -> {
                        int newHeight = ((Integer) newValue).intValue();
                        crawlConfig.id2105954258().id142006137(newHeight);
                        refreshSelector();
                    })
                    .id1986286646(styler).id142006137();
        this.heightSpinner.id142006137().setPrefWidth(100.0D);
        Pane heightPane = this.heightSpinner.id1986286646();
        double scale = size.id185793919();
        String scaleTooltip = Messages.translate("configuration.spider.rendering.scaling_factor.tooltip", new Object[0]);
        this.scaleSpinner =
            new uk.co.mivotor.utils.e.b.a.id()
                    .id1986286646
                        (Messages.translate("configuration.spider.rendering.scaling_factor.label"))
                    .id1986286646(Double.valueOf(scale)).id142006137(Double.valueOf(1.0D))
                    .id185793919(Double.valueOf(10.0D)).id185793919(scaleTooltip)
                    .id1986286646((ChangeListener) (observable, oldValue, newValue) -> {
                        double newScale = ((Double) newValue).doubleValue();
                        crawlConfig.id2105954258().id1986286646(newScale);
                        refreshSelector();
                    })
                    .id1986286646(styler).id142006137();
        this.scaleSpinner.id142006137().setPrefWidth(100.0D);
        Pane scalePane = this.scaleSpinner.id1986286646();
        this.touchCheckBox =
            this.controlFactory
                .id1986286646
                    (Messages.translate("configuration.spider.rendering.touch.label"),
                        Messages.translate("configuration.spider.rendering.touch.tooltip"),
                        this.crawlConfig.id2105954258().id185793919(), new uk.co.mivotor.utils.q.id185793919());
        // Follows the same pattern as the spinners: store the new flag in the window config, then
        // resync the selector and preview.
        this.touchCheckBox.selectedProperty()
            .addListener((ChangeListener) (observable, oldValue, newValue) -> {
                boolean touch = ((Boolean) newValue).booleanValue();
                crawlConfig.id2105954258().id185793919(touch);
                refreshSelector();
            });
        CheckBox touchBox = this.touchCheckBox;
        this.mobileCheckBox =
            this.controlFactory
                .id1986286646
                    (Messages.translate("configuration.spider.rendering.mobile.label"),
                        Messages.translate("configuration.spider.rendering.mobile.tooltip"),
                        this.crawlConfig.id2105954258().id142006137(), new uk.co.mivotor.utils.q.id185793919());
        this.mobileCheckBox.selectedProperty()
            .addListener((ChangeListener) (observable, oldValue, newValue) -> {
                boolean mobile = ((Boolean) newValue).booleanValue();
                crawlConfig.id2105954258().id142006137(mobile);
                refreshSelector();
            });
        CheckBox mobileBox = this.mobileCheckBox;
        this.resizeToContentCheckBox =
            this.controlFactory
                .id1986286646
                    (Messages.translate("configuration.spider.rendering.resize_to_content.label"),
                        Messages.translate("configuration.spider.rendering.resize_to_content.tooltip", new Object[] {Integer.valueOf(8192)}),
                        this.crawlConfig.id2105954258().id406866189(), new uk.co.mivotor.utils.q.id185793919());
        this.resizeToContentCheckBox.selectedProperty()
            .addListener((ChangeListener) (observable, oldValue, newValue) -> {
                boolean resizeToContent = ((Boolean) newValue).booleanValue();
                crawlConfig.id2105954258().id406866189(resizeToContent);
                refreshSelector();
            });
        CheckBox resizeBox = this.resizeToContentCheckBox;
        String resizeTooltip = Messages.translate("configuration.spider.rendering.window_resize.tooltip", new Object[] {Integer.valueOf(8192)});
        uk.co.mivotor.utils.e.b.a.id1986286646 windowResizeSpinner;
        (windowResizeSpinner =
            new uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder()
                .id1986286646
                    (Messages.translate("configuration.spider.rendering.window_resize.label"))
                .id1986286646
                    (Integer.valueOf((int) TimeUnit.MILLISECONDS.toSeconds(this.crawlConfig.id1813236583()))).
                        id142006137(Integer.valueOf(1)).
                        id185793919(Integer.valueOf(300)).id185793919(resizeTooltip)
                    .id1986286646((ChangeListener) (observable, oldValue, newValue) -> {
                        // Converts back to milliseconds, so a spinner value of 5 stores 5000.
                        crawlConfig.id1491090013((int) TimeUnit.SECONDS.toMillis(((Integer) newValue).intValue()));
                    })
            .id1986286646(this.styler).id142006137()).id142006137().setPrefWidth(75.0D);
        // The timeout only applies when resize-to-content is on, so the spinner is greyed out
        // whenever that box is unchecked.
        windowResizeSpinner.id142006137().disableProperty().bind(resizeBox.selectedProperty().not());
        Pane windowResizePane = windowResizeSpinner.id1986286646();
        CheckBox rotateCheckBox =
            this.controlFactory
                .id1986286646
                    (Messages.translate("configuration.spider.rendering.rotate.label"),
                        Messages.translate("configuration.spider.rendering.rotate.tooltip"),
                        this.crawlConfig.id649765253().booleanValue(),
                        rotate -> {
                            // Rotation is stored on the crawl config rather than the window
                            // config, so presets are unaffected and only the preview is redrawn.
                            crawlConfig.id2019801722(rotate.booleanValue());
                            updateSample();
                        });
        // The initial selection is computed from the config as loaded, after all the other
        // controls exist.
        RenderWindowSize selectedSize = currentWindowSize();
        this.windowSizeSelector =
            this.controlFactory
                .id1986286646(RenderWindowSize.id185793919(),
                    SizeUnit::id1986286646, selectedSize).id1986286646("config_spider_rendering_tab_window_size")
                .id142006137(Messages.translate("configuration.spider.rendering.window_size.tooltip")).
                    id1986286646
                        (windowSize -> applyWindowSize(windowSize)).id1986286646().
                    id142006137();
        Node windowSizeNode = this.windowSizeSelector.id1986286646();
        // Before this point refreshSelector would hit the null selector. Also, applyWindowSize, if
        // the drop-down invoked it during construction, would overwrite the spinners.
        this.spinnerListening = true;
        this.selectorListening = true;
        VBox content = new VBox(10.0D);
        // The layout has one row each for the preset and rotate, the dimensions, and the flags,
        // then the timeout, then the preview.
        content.getChildren()
            .add(row((Node[]) new Node[] {new Label
                (Messages.translate("configuration.spider.rendering.window_size.label")), windowSizeNode, rotateCheckBox}));
        content.getChildren().add(row((Node[]) new Node[] {widthPane, heightPane, scalePane}));
        content.getChildren().add(row((Node[]) new Node[] {mobileBox, touchBox, resizeBox}));
        content.getChildren().add(windowResizePane);
        content.getChildren().add(row((Node[]) new Node[] {new Label
            (Messages.translate("configuration.spider.rendering.sample")), this.samplePane}));
        String border = Messages.translate("configuration.spider.rendering.window_size.border");
        content.setMinWidth(uk.co.mivotor.utils.e.b.a.id499292051.id1986286646(3, 12));
        return uk.co.mivotor.utils.settings.controls.ControlFactory.titledBorder(border, content);
    }

    private static HBox row(Node... nodes)
    {
        HBox box = new HBox((Node [])nodes);
        box.setSpacing(10.0D);
        return box;
    }

    /**
     * Returns the first preset whose window config is equal to the current one, so matching
     * depends on SpiderRenderWindowConfig.equals. If no preset matches, the result is CUSTOM.
     */
    private RenderWindowSize currentWindowSize()
    {
        final SpiderRenderWindowConfig windowConfig = this.crawlConfig.id2105954258();
        return RenderWindowSize.id185793919().stream()
            .filter(size -> size.id406866189().equals(windowConfig)).findFirst().orElse(RenderWindowSize.CUSTOM);
    }

    /**
     * Called after any control edit. With spinnerListening off (during build, or while
     * applyWindowSize is pushing values), only the preview is refreshed.
     */
    private void refreshSelector()
    {
        if (this.spinnerListening)
        {
            // If setting the selection invokes the applyWindowSize callback, this keeps that
            // callback from writing the preset back into the controls being edited.
            this.selectorListening = false;
            ((uk.co.mivotor.utils.ui.components.DropDown)this.windowSizeSelector).id1986286646(currentWindowSize());
            this.selectorListening = true;
        }

        updateSample();
    }

    /**
     * Handles a preset choice from the drop-down. When selectorListening is off, it only refreshes
     * the preview.
     */
    private void applyWindowSize(RenderWindowSize windowSize)
    {
        if (this.selectorListening)
        {
            SpiderRenderWindowConfig windowConfig = windowSize.id406866189();
            // Reads the size unrotated, the same way build fills the spinners.
            id1248119542 size = windowConfig.id1986286646(false);
            // The spinner and check box listeners still store each value in the config as it is
            // set. With this flag off, they skip re-selecting. Otherwise, after only the width
            // changed, the config would match no preset and the selector would jump to CUSTOM
            // partway through.
            this.spinnerListening = false;
            this.widthSpinner.id142006137().getValueFactory().setValue(Integer.valueOf(size.id1986286646()));
            this.heightSpinner.id142006137().getValueFactory().setValue(Integer.valueOf(size.id142006137()));
            this.scaleSpinner.id142006137().getValueFactory().setValue(Double.valueOf(size.id185793919()));
            this.mobileCheckBox.setSelected(windowConfig.id142006137());
            this.touchCheckBox.setSelected(windowConfig.id185793919());
            this.resizeToContentCheckBox.setSelected(windowConfig.id406866189());
            this.spinnerListening = true;
        }

        updateSample();
    }

    /**
     * Shows a scaled outline of the crawl config's current window size, with its unscaled
     * dimensions as a centred caption.
     */
    private void updateSample()
    {
        this.samplePane.getChildren().clear();
        String caption = " (%dx%d)".formatted(this.crawlConfig.id1114862765().id1986286646(), this.crawlConfig.id1114862765().id142006137());
        // Fits the size into a 180 by 180 box. For example, 1920x1080 becomes 180x101 and 360x800
        // becomes 81x180.
        id1248119542 sampleSize = fitWithin(this.crawlConfig.id1114862765(), new id1248119542(180, 180, 1.0D));
        // Image type 1 is BufferedImage.TYPE_INT_RGB.
        BufferedImage image = new BufferedImage(sampleSize.id1986286646(), sampleSize.id142006137(), 1);
        Graphics graphics = image.getGraphics();
        graphics.setColor(Color.GRAY);
        graphics.fillRect(0, 0, sampleSize.id1986286646(), sampleSize.id142006137());
        graphics.setColor(Color.WHITE);
        // The white fill inset by one pixel on each side leaves a 1-pixel grey frame.
        graphics.fillRect(1, 1, sampleSize.id1986286646() - 2, sampleSize.id142006137() - 2);
        StackPane samplePaneContent =
            new StackPane((Node [])new Node[] { new ImageView(SwingFXUtils.toFXImage(image, null)), new Label(caption)
            });
        // Gives the preview stack an id that a style sheet can target.
        samplePaneContent.setId("render-sample");
        this.samplePane.setCenter(samplePaneContent);
    }

    // Scales the size down to fit within the bounds, keeping its aspect ratio.
    private static id1248119542 fitWithin(id1248119542
            size, id1248119542 bounds)
    {
        int width = size.id1986286646();
        int height = size.id142006137();
        int maxWidth = bounds.id1986286646();
        int maxHeight = bounds.id142006137();
        int fittedWidth = width;
        int fittedHeight = height;

        // Uses integer division: 1920x1080 against a width of 180 gives height 180*1080/1920 =
        // 101.
        if (width > maxWidth)
        {
            fittedWidth = maxWidth;
            fittedHeight = maxWidth * height / width;
        }

        // This check runs on the already-narrowed height, so tall sizes are fitted too. For
        // 360x800, the first step gives 180x400, and this step gives 180*360/800 = 81 by 180.
        if (fittedHeight > maxHeight)
        {
            fittedHeight = maxHeight;
            fittedWidth = maxHeight * width / height;
        }

        // Keeps each side at least 1 pixel for extreme ratios. For example, 10000x1 first becomes
        // 180 by 180*1/10000 = 0, which is raised to 1.
        fittedHeight = Math.max(1, fittedHeight);
        fittedWidth = Math.max(1, fittedWidth);
        return new id1248119542(fittedWidth, fittedHeight, 1.0D);
    }
}
