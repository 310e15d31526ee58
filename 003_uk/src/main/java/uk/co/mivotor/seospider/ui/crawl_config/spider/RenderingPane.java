/*
 * Builds the spider's rendering-window settings panel in JavaFX and keeps it in step with the
 * render window config. Each spinner and checkbox listener writes its value straight into
 * config.getRenderWindowConfig() and then calls applyChanges, which reselects the matching preset
 * in the window-size dropdown and redraws the preview. Picking a preset works the other way:
 * applyWindowSize pushes the preset's values into the controls, and their listeners then store
 * them in the config. buildContent has to run before the other methods, because it creates the
 * controls that the listeners and applyWindowSize touch.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spider;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.concurrent.TimeUnit;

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
import seo.spider.config.LinkGridSize;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderRenderWindowConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.controls.ControlFactory;
import uk.co.mivotor.utils.settings.controls.DoubleSpinnerBuilder;
import uk.co.mivotor.utils.settings.controls.NumberSpinner;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.settings.controls.SpinnerLayout;
import uk.co.mivotor.utils.progress.NoOpConsumer;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.utils.SizeUnit;

/**
 * Keeps references to the controls created by buildContent so that applyWindowSize can set them
 * later when a preset is chosen.
 */
public final class RenderingPane {

    private final SpiderCrawlConfig config;
    private final ControlFactory controlFactory;
    private final Action bindingHelper;

    /**
     * Created at field initialisation so refreshPreview can run at the start of buildContent,
     * before any control exists; each refresh replaces its centre.
     */
    private BorderPane previewPane = new BorderPane();
    private DropDown<RenderWindowSize> windowSizeControl;
    private NumberSpinner<Integer> widthSpinner;
    private NumberSpinner<Integer> heightSpinner;
    private NumberSpinner<Double> scaleSpinner;
    private CheckBox mobileBox;
    private CheckBox touchBox;
    private CheckBox resizeBox;
    // Guard flags that stop the size dropdown and the individual controls from updating each other in a loop
    private boolean listenersEnabled = false;
    /**
     * While false, applyWindowSize ignores dropdown selection events and only redraws the preview.
     */
    private boolean initialised = false;

    public RenderingPane(SpiderCrawlConfig config, ControlFactory controlFactory, Action bindingHelper) {
        this.config = config;
        this.controlFactory = controlFactory;
        this.bindingHelper = bindingHelper;
    }

    public final Node buildContent() {
        // Safe to draw first because refreshPreview reads only the config and previewPane.
        refreshPreview();

        SpiderRenderWindowConfig windowConfig = config.getRenderWindowConfig();
        // Read unrotated, as applyWindowSize does, since the spinner listeners store width and
        // height unrotated.
        LinkGridSize size = windowConfig.orient(false);

        widthSpinner = new IntegerSpinnerBuilder()
                .setKey(Messages.translate("configuration.spider.rendering.width.label"))
                .setInitial(size.columns()).setMin(1).setMax(10000)
                .setDescription(Messages.translate("configuration.spider.rendering.width.tooltip"))
                .setListener((obs, oldValue, newValue) -> {
                    // Also fires when applyWindowSize sets the spinner value, which is how a
                    // chosen preset's width reaches the config.
                    config.getRenderWindowConfig().setWidth(newValue);
                    applyChanges();
                })
                .setOnChange(bindingHelper)
                .build();
        widthSpinner.getSpinner().setPrefWidth(100);
        var widthPane = widthSpinner.toPane();

        heightSpinner = new IntegerSpinnerBuilder()
                .setKey(Messages.translate("configuration.spider.rendering.height.label"))
                .setInitial(size.rows()).setMin(1)
                .setMax(10000)
                .setDescription(Messages.translate("configuration.spider.rendering.height.tooltip"))
                .setListener((obs, oldValue, newValue) -> {
                    config.getRenderWindowConfig().setHeight(newValue);
                    applyChanges();
                })
                .setOnChange(bindingHelper)
                .build();
        heightSpinner.getSpinner().setPrefWidth(100);
        var heightPane = heightSpinner.toPane();

        scaleSpinner = new DoubleSpinnerBuilder()
                .setKey(Messages.translate("configuration.spider.rendering.scaling_factor.label"))
                .setInitial(size.ratio()).setMin(1.0)
                .setMax(10.0)
                .setDescription(Messages.translate("configuration.spider.rendering.scaling_factor.tooltip"))
                .setListener((obs, oldValue, newValue) -> {
                    config.getRenderWindowConfig().setDeviceScaleFactor(newValue);
                    applyChanges();
                })
                .setOnChange(bindingHelper)
                .build();
        scaleSpinner.getSpinner().setPrefWidth(100);
        var scalePane = scaleSpinner.toPane();

        touchBox = controlFactory.checkBox(Messages.translate("configuration.spider.rendering.touch.label"),
                Messages.translate("configuration.spider.rendering.touch.tooltip"),
                config.getRenderWindowConfig().isTouchEnabled(),
                new NoOpConsumer());
        touchBox.selectedProperty()
                .addListener((obs, oldValue, newValue) -> {
                    boolean selected = newValue;
                    var renderWindow = config.getRenderWindowConfig();
                    renderWindow.setTouchEnabled(selected);
                    applyChanges();
                });

        mobileBox = controlFactory.checkBox(Messages.translate("configuration.spider.rendering.mobile.label"),
                Messages.translate("configuration.spider.rendering.mobile.tooltip"),
                config.getRenderWindowConfig().isMobile(),
                new NoOpConsumer());
        mobileBox.selectedProperty()
                .addListener((obs, oldValue, newValue) -> {
                    boolean selected = newValue;
                    var renderWindow = config.getRenderWindowConfig();
                    renderWindow.setMobile(selected);
                    applyChanges();
                });

        resizeBox = controlFactory.checkBox(Messages.translate("configuration.spider.rendering.resize_to_content.label"),
                Messages.translate("configuration.spider.rendering.resize_to_content.tooltip", 8192),
                config.getRenderWindowConfig().isResizeToContent(),
                new NoOpConsumer());
        resizeBox.selectedProperty()
                .addListener((obs, oldValue, newValue) -> {
                    boolean selected = newValue;
                    config.getRenderWindowConfig().setResizeToContent(selected);
                    applyChanges();
                });

        // Stored in milliseconds but shown in whole seconds, so 1500 ms displays as 1 and choosing
        // 2 stores 2000; allowed range is 1 to 300 seconds. It calls no applyChanges because the
        // timeout affects neither preset matching nor the preview.
        NumberSpinner<Integer> resizeTimeout = new IntegerSpinnerBuilder()
                .setKey(Messages.translate("configuration.spider.rendering.window_resize.label"))
                .setInitial((int) TimeUnit.MILLISECONDS.toSeconds(config.getRenderWindowResizeTimeoutMillis())).setMin(1)
                .setMax(300)
                .setDescription(Messages.translate("configuration.spider.rendering.window_resize.tooltip", 8192))
                .setListener((obs, oldValue, newValue) -> {
                    int secs = newValue;
                    config.setRenderWindowResizeTimeoutMillis((int) TimeUnit.SECONDS.toMillis(secs));
                })
                .setOnChange(bindingHelper)
                .build();
        resizeTimeout.getSpinner().setPrefWidth(75);
        // The binding greys the spinner out automatically whenever resize-to-content is unchecked.
        resizeTimeout.getSpinner().disableProperty().bind(resizeBox.selectedProperty().not());
        var resizeTimeoutPane = resizeTimeout.toPane();

        // Rotation is stored on the crawl config, not on the render window config, so it leaves
        // the dropdown selection alone and only redraws the preview.
        CheckBox rotateWindow = controlFactory.checkBox(Messages.translate("configuration.spider.rendering.rotate.label"),
                Messages.translate("configuration.spider.rendering.rotate.tooltip"),
                config.getRenderWindowRotate(),
                enabled -> {
                    config.setRenderWindowRotate(enabled);
                    refreshPreview();
                });

        // Starts the dropdown on the preset equal to the current config, or CUSTOM when none
        // matches.
        RenderWindowSize initial = findWindowSize();
        var windowSize = controlFactory.choice(RenderWindowSize.getSelectableSizes(), SizeUnit::getLocalizedName, initial)
                .withTitle("config_spider_rendering_tab_window_size")
                .withDescription(Messages.translate("configuration.spider.rendering.window_size.tooltip"))
                .withSelectionListener(newValue -> applyWindowSize(newValue));
        windowSizeControl = windowSize.build();
        Node windowSizeNode = windowSizeControl.getNode();

        // Both flags stay false until windowSizeControl exists, so any listener or selection event
        // fired while the controls are built only redraws the preview instead of touching the
        // still-null dropdown or resetting the spinners.
        listenersEnabled = true;
        initialised = true;

        var wPane = widthPane;
        var reszCheck = resizeBox;
        var mobCheck = mobileBox;
        var scPane = scalePane;
        var hPane = heightPane;
        var wPass = wPane;
        var rotate = rotateWindow;
        var sizeControl = windowSizeNode;
        // Stacks the rows top to bottom: size dropdown and rotate, then width, height and scale,
        // then the three checkboxes, then the resize timeout, then the sample preview.
        var windowSizeBox = new VBox(10.0);
        var windowSizeLabel = new Label(Messages.translate("configuration.spider.rendering.window_size.label"));
        var sizeRow = row(windowSizeLabel, sizeControl, rotate);
        windowSizeBox.getChildren().add(sizeRow);
        var sizeRow2 = row(wPass, hPane, scPane);
        windowSizeBox.getChildren().add(sizeRow2);
        var checkRow = row(mobCheck, touchBox, reszCheck);
        windowSizeBox.getChildren().add(checkRow);
        windowSizeBox.getChildren().add(resizeTimeoutPane);
        var sampleLabel = new Label(Messages.translate("configuration.spider.rendering.sample"));
        var previewRow = row(sampleLabel, previewPane);
        windowSizeBox.getChildren().add(previewRow);

        String border = Messages.translate("configuration.spider.rendering.window_size.border");
        double extra = SpinnerLayout.computeSpacing(3, 12);
        windowSizeBox.setMinWidth(extra);

        return ControlFactory.titledBorder(border, windowSizeBox);
    }

    /**
     * Lays out the given nodes left to right with 10 px gaps.
     */
    private static HBox row(Node... nodes) {
        var hbox = new HBox(nodes);
        hbox.setSpacing(10.0);
        return hbox;
    }

    /**
     * Picks the first selectable preset whose window config equals the current one; for example,
     * changing a preset's width to 1000 usually matches nothing and yields CUSTOM.
     */
    private RenderWindowSize findWindowSize() {
        SpiderRenderWindowConfig renderWindow = config.getRenderWindowConfig();
        return RenderWindowSize.getSelectableSizes().stream()
                .filter(value -> value.getRenderWindowConfig().equals(renderWindow))
                .findFirst()
                .orElse(RenderWindowSize.CUSTOM);
    }

    /**
     * Runs after every change made through a control; the dropdown is resynced only while
     * listenersEnabled is true, but the preview is always redrawn.
     */
    private void applyChanges() {
        if (listenersEnabled) {
            // Cleared around setSelectedItem so the selection event it fires does not make
            // applyWindowSize rewrite the spinners with a preset's values, which for CUSTOM would
            // overwrite what the user just typed.
            initialised = false;
            windowSizeControl.setSelectedItem(findWindowSize());
            initialised = true;
        }

        refreshPreview();
    }

    /**
     * Handles a dropdown selection and is ignored while initialised is false, as during build or
     * programmatic reselection.
     */
    private void applyWindowSize(RenderWindowSize newValue) {
        if (initialised) {
            SpiderRenderWindowConfig windowConfig = newValue.getRenderWindowConfig();
            LinkGridSize scaled = windowConfig.orient(false);

            // Listeners still store each value and redraw, but they skip the dropdown resync. Part
            // way through, the config briefly matches no preset (new width with old height), and a
            // resync would jump the selection to CUSTOM.
            listenersEnabled = false;
            widthSpinner.getSpinner().getValueFactory().setValue(scaled.columns());
            heightSpinner.getSpinner().getValueFactory().setValue(scaled.rows());
            scaleSpinner.getSpinner().getValueFactory().setValue(scaled.ratio());
            mobileBox.setSelected(windowConfig.isMobile());
            touchBox.setSelected(windowConfig.isTouchEnabled());
            resizeBox.setSelected(windowConfig.isResizeToContent());
            listenersEnabled = true;
        }

        refreshPreview();
    }

    /**
     * Redraws the sample as a rectangle scaled to fit within 180x180, with the full pixel size as
     * a centred label such as " (1920x1080)".
     */
    private void refreshPreview() {
        previewPane.getChildren().clear();
        // Takes its size from getRotatedRenderWindowConfig, whereas the spinners read
        // orient(false), so toggling rotate changes only the preview.
        LinkGridSize screenSize = config.getRotatedRenderWindowConfig();
        String label = " (%dx%d)".formatted(screenSize.columns(), screenSize.rows());
        LinkGridSize maxSize = new LinkGridSize(180, 180, 1);
        LinkGridSize display = fitDimensions(screenSize, maxSize);
        BufferedImage img = new BufferedImage(display.columns(), display.rows(), BufferedImage.TYPE_INT_RGB);

        Graphics g = img.getGraphics();
        g.setColor(Color.GRAY);
        // Filling gray and then white inset by one pixel leaves a one-pixel gray border.
        g.fillRect(0, 0, display.columns(), display.rows());
        g.setColor(Color.WHITE);
        g.fillRect(1, 1, display.columns() - 2, display.rows() - 2);

        // Converts the AWT image to a JavaFX image; the StackPane centres the label over it.
        Node imageView = new ImageView(SwingFXUtils.toFXImage(img, null));
        var labelUi = new Label(label);
        Pane sample = new StackPane(imageView, labelUi);
        sample.setId("render-sample");
        previewPane.setCenter(sample);
    }

    // Shrinks the size to fit within the given bounds, keeping the aspect ratio
    private static LinkGridSize fitDimensions(LinkGridSize dims, LinkGridSize maxDims) {
        int width = dims.columns();
        int height = dims.rows();
        int maxWidth = maxDims.columns();
        int maxHeight = maxDims.rows();
        // For 1920x1080 into 180x180: width becomes 180 and height 180*1080/1920 = 101, which
        // fits, so the result is 180x101.
        if (width > maxWidth) {
            width = maxWidth;
            height = width * height / dims.columns();
        }
        // Checked even after the width step, for tall sizes: 1080x1920 first becomes 180x320, then
        // height 180 and width 180*1080/1920 = 101, giving 101x180. Width is recomputed from the
        // original dims, so rounding from the first step does not compound.
        if (height > maxHeight) {
            height = maxHeight;
            width = height * dims.columns() / dims.rows();
        }
        // Integer division can reach zero for extreme ratios, such as 10000x1 giving height
        // 180*1/10000 = 0; clamping to 1 keeps the BufferedImage dimensions positive.
        return new LinkGridSize(Math.max(1, width), Math.max(1, height), 1.0);
    }
}
