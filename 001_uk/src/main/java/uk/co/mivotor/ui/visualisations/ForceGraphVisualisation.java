/*
 * Adds controls and help text for a graph view laid out by link length, node separation, overlap
 * and size, on top of GraphVisBase. buildControls creates one ControlRow per setting. Each
 * control's own handler writes the chosen value into the current configuration and pushes it to
 * contentHolder, while the row's updater only sets the control from a given configuration.
 * getTitle fills an HTML help template from the same configuration. The selected scale item is
 * kept in a field so onReady can apply it again. Subclasses supply getOrientationLabel and can
 * reuse buildColourItems and scaleItemFooter.
 */
package uk.co.mivotor.ui.visualisations;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.Spinner;

import org.apache.commons.collections4.ListUtils;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.visualisations.config.TreeVisConfiguration;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.ColorUtils;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting;

public abstract class ForceGraphVisualisation<C extends TreeVisConfiguration> extends GraphVisBase<C> {

  /**
   * Mirrors the last scale item chosen in the dropdown so onReady can re-apply it; starts
   * from the context's stored value when the controls are built.
   */
  private ScaleItem scaleItem;

  /**
   * Everything is passed to the base constructor; scaleItem stays null until buildControls runs,
   * so onReady depends on buildControls having run first.
   */
  protected ForceGraphVisualisation(final String title, final String sourcePath,
                                  final DiffType crawl, final CrawlSessionResults results,
                                  final Supplier<C> defaultConfig) {
    super(title, sourcePath, crawl, results, defaultConfig);
  }

  @Override
  protected List<ControlRow<C>> buildControls() {
    final var items = new ArrayList<ControlRow<C>>();

    // Offers every ScaleItem value, in declaration order.
    final var select = new DropDown<ScaleItem>(Arrays.asList(ScaleItem.values()));
    select.setSelectedItem(getCurrent().getScaleItem());
    // The dropdown and the field are both set before the action handler is attached, so the
    // initial selection logs no click and does not apply the item.
    scaleItem = getCurrent().getScaleItem();
    // Order matters: the field and context are updated before the labels and the view, so anything
    // reading the context during setScaleItem already sees the new item.
    select.setOnAction(value -> {
      UserEventLogger.logUserClick("scaleItem " + value);
      scaleItem = value;
      getCurrent().setScaleItem(value);
      // Footer and header show the same text; both must be refreshed or one will name the previous
      // scale item.
      getDataStore().setTitleFilter(scaleItemFooter(value));
      getController().setCenterText(scaleItemFooter(value));
      // Applied last, after the field, the context and both labels have changed.
      setScaleItem(value);
    });
    // The updater only selects the item in the dropdown; it does not write the field or the
    // context itself.
    items.add(
      new ControlRow<>(
        List.of(
          new Label(Messages.translate("visualisations.scale_item.label")),
          select.getNode()
        ),
        config -> select.setSelectedItem(config.getScaleItem())
      )
    );

    items.add(createSeparatorItem());

    // Range is 0 to 500 in steps of 1; a stored depth outside that range is clamped by the
    // spinner's value factory.
    final var textDepth = new Spinner<Integer>(0, 500, getCurrent().getTextDisplayDepth(), 1);
    // Applies the shared integer formatting before the listener is attached.
    SpinnerFormatting.setupIntegerSpinner(textDepth);
    // Fires on every value change, including programmatic ones from the row updater, so resetting
    // the configuration also pushes the depth to the view.
    textDepth.valueProperty().addListener((value, oldValue, newValue) -> {
      UserEventLogger.logUserClick("textDisplayDepth " + newValue.intValue());
      // The context is updated before the view, so both hold the same depth.
      getCurrent().setTextDisplayDepth(newValue);
      contentHolder.setTextDisplayDepth(newValue);
    });
    items.add(
      new ControlRow<>(
        List.of(
          new Label(Messages.translate("visualisations.text_display_depth.label")),
          textDepth
        ),
        config -> textDepth.getValueFactory().setValue(config.getTextDisplayDepth())
      )
    );

    items.add(createSeparatorItem());

    // Range 10 to 150; the view receives the value truncated to an int, so 94.7 becomes 94.
    final var linkLength = new Slider(10, 150, getCurrent().getLineDistance());
    // Applied only on mouse release, so dragging does not flood the view; keyboard changes and
    // updater-driven setValue calls are not sent to the view or context.
    linkLength.setOnMouseReleased(e -> {
      // Logs the raw double; the stored and sent values are truncated below.
      UserEventLogger.logUserClick("linkLength " + linkLength.getValue());
      getCurrent().setLineDistance((int) linkLength.getValue());
      contentHolder.setLineDistance((int) linkLength.getValue());
    });
    // A reset through this updater moves the slider, but the context and view keep their old
    // values until the next mouse release.
    items.add(
      new ControlRow<>(
        Arrays.asList(
          new Label(Messages.translate("visualisations.link_length.label")),
          linkLength
        ),
        config -> linkLength.setValue(config.getLineDistance())
      )
    );

    // the separation is stored as a negative value; the slider shows its magnitude
    final var nodeSeparation = new Slider(0, 1000, -getCurrent().getNodeSeparation());
    // The slider magnitude is negated back before storing, e.g. a slider at 184 stores and sends
    // -184.
    nodeSeparation.setOnMouseReleased(e -> {
      UserEventLogger.logUserClick("nodeSeparation " + nodeSeparation.getValue());
      // Negation comes before the int cast, so a slider at 184.6 gives -184 because the cast
      // truncates toward zero.
      final var value = (int) -nodeSeparation.getValue();
      getCurrent().setNodeSeparation(value);
      contentHolder.setNodeSeparation(value);
    });
    // The updater negates the stored value back, for example -184 shows the slider at 184.
    items.add(
      new ControlRow<>(
        List.of(
          new Label(Messages.translate("visualisations.node_separation.label")),
          nodeSeparation
        ),
        config -> nodeSeparation.setValue(-config.getNodeSeparation())
      )
    );

    // Range 0 to 1; the context keeps a float while the view gets the full double.
    final var nodeOverlap = new Slider(0, 1, getCurrent().getNodeOverlap());
    nodeOverlap.setOnMouseReleased(e -> {
      UserEventLogger.logUserClick("nodeOverlap " + nodeOverlap.getValue());
      // Narrowed to float for the context; the view still receives the unrounded double.
      getCurrent().setNodeOverlap((float) nodeOverlap.getValue());
      contentHolder.setNodeOverlap(nodeOverlap.getValue());
    });
    // As with the other sliders released by mouse, setting the value here does not reach the view.
    items.add(
      new ControlRow<>(
        List.of(
          new Label(Messages.translate("visualisations.node_overlap.label")),
          nodeOverlap
        ),
        config -> nodeOverlap.setValue(config.getNodeOverlap())
      )
    );

    // Range 5 to 50; the value is truncated to int for both the context and the view, so 12.9
    // becomes 12.
    final var nodeSize = new Slider(5, 50, getCurrent().getNodeSize());
    // Unlike the other sliders this reacts to every value change, so dragging resizes nodes live
    // and updater-driven setValue calls are applied too.
    nodeSize.valueProperty().addListener((e, oldValue, newValue) -> {
      // Runs on every change, so one drag logs many clicks.
      UserEventLogger.logUserClick("nodeSize " + nodeSize.getValue());
      getCurrent().setNodeSize((int) nodeSize.getValue());
      contentHolder.setNodeSize((int) nodeSize.getValue());
    });
    items.add(
      new ControlRow<>(
        Arrays.asList(
          new Label(Messages.translate("visualisations.node_size.label")),
          nodeSize
        ),
        config -> nodeSize.setValue(config.getNodeSize())
      )
    );

    items.add(createSeparatorItem());

    // The colour rows follow the last separator and come before the parent's rows.
    items.addAll(buildColourItems());

    // Rows built here come before the rows supplied by the parent class.
    return ListUtils.union(items, super.buildControls());
  }

  /**
   * Fills the help template by position; the argument order must match the numbered placeholders
   * in fddVisHelp.html, so inserting a value means renumbering the template.
   */
  @Override
  protected final String getTitle() {
    // Each stored RGB int becomes a CSS colour string for insertion into the HTML template.
    final var nodeColour = ColorUtils.rgbIntToCssString(getCurrent().getNodeColour());
    final var nodeColourNonIndexable = ColorUtils.rgbIntToCssString(getCurrent().getNonIndexableNodeColour());
    final var nodeColourRegEx = ColorUtils.rgbIntToCssString(getCurrent().getRegExNodeColour());
    final var nodeColourLeaf = ColorUtils.rgbIntToCssString(getCurrent().getLeafNodeColour());
    final var collapsedNodeColour = ColorUtils.rgbIntToCssString(getCurrent().getCollapsedNodeColour());
    final var truncatedChildColour = ColorUtils.rgbIntToCssString(getCurrent().getTruncatedNodeColour());
    final var nodeColourResFocussed = ColorUtils.rgbIntToCssString(getCurrent().getFocussedNodeColour());
    final var backgroundColour = ColorUtils.rgbIntToCssString(getCurrent().getBackgroundColour());
    final var textColour = ColorUtils.rgbIntToCssString(getCurrent().getTextColour());

    // These four colours fill the response code part of the legend.
    final var colour2xx = ColorUtils.rgbIntToCssString(getCurrent().getNodeColour2xx());
    final var colour3xx = ColorUtils.rgbIntToCssString(getCurrent().getNodeColour3xx());
    final var colour4xx = ColorUtils.rgbIntToCssString(getCurrent().getNodeColour4xx());
    final var colour5xx = ColorUtils.rgbIntToCssString(getCurrent().getNodeColour5xx());

    // Read again on every call, so the help always shows the colours currently in the
    // configuration.
    final var template = readResource("/visualisations/help/fddVisHelp.html");

    // There are 39 arguments in all, positions 0 to 38. Positions 34 and 35 are always opposites,
    // so exactly one of the two legend blocks is hidden, depending on isUseResponseCodeNodeColour.
    // The focused colour is last, at position 38. MessageFormat treats a single quote in the
    // template as the start of a quoted section, so literal apostrophes there must be doubled.
    return MessageFormat.format(template,
      backgroundColour,
      textColour,
      nodeColour,
      nodeColourNonIndexable,
      nodeColourLeaf,
      nodeColourRegEx,
      collapsedNodeColour,
      truncatedChildColour,
      colour2xx,
      colour3xx,
      colour4xx,
      colour5xx,
      getOrientationLabel(),
      Messages.translate("visualisations.key"),
      Messages.translate("visualisations.indexable_url.title"),
      Messages.translate("visualisations.fdd.indexable_url.info"),
      Messages.translate("visualisations.non_indexable_url.title"),
      Messages.translate("visualisations.non_indexable_url.info"),
      Messages.translate("visualisations.leaf_node.title"),
      Messages.translate("visualisations.leaf_node.info"),
      Messages.translate("visualisations.2xx_node.title"),
      Messages.translate("visualisations.2xx_node.info"),
      Messages.translate("visualisations.3xx_node.title"),
      Messages.translate("visualisations.3xx_node.info"),
      Messages.translate("visualisations.4xx_node.title"),
      Messages.translate("visualisations.4xx_node.info"),
      Messages.translate("visualisations.5xx_node.title"),
      Messages.translate("visualisations.5xx_node.info"),
      Messages.translate("visualisations.highlighted_urls.title"),
      Messages.translate("visualisations.highlighted_urls.info"),
      Messages.translate("visualisations.collapsed_node.title"),
      Messages.translate("visualisations.collapsed_node.info"),
      Messages.translate("visualisations.tree.node_has_truncated_children.title"),
      Messages.translate("visualisations.tree.node_has_truncated_children.info"),
      getCurrent().isUseResponseCodeNodeColour() ? "" : "hidden",
      getCurrent().isUseResponseCodeNodeColour() ? "hidden" : "",
      Messages.translate("visualisations.focussed_node.title"),
      Messages.translate("visualisations.focussed_node.info"),
      nodeColourResFocussed
    );
  }

  /**
   * Shared with subclasses so the footer text stays consistent wherever it is set.
   */
  protected static String scaleItemFooter(final ScaleItem scaleItem) {
    // The localized name of the item is inserted into the translated label.
    return Messages.translate("visualisations.scale_item_footer.label", scaleItem.getLocalizedName());
  }

  /**
   * Re-applies the last selected scale item, which may differ from the configuration default once
   * the user has chosen one.
   */
  @Override
  protected final void onReady() {
    // Uses the field rather than the configuration, so a choice made in the dropdown survives the
    // view becoming ready.
    setScaleItem(scaleItem);
  }

  /**
   * Supplies argument 12 of the help template.
   */
  protected abstract String getOrientationLabel();

  /**
   * Each picker writes to the context and the view; each row's updater only sets the picker value,
   * leaving propagation to the picker's own handling.
   */
  protected final List<ControlRow<C>> buildColourItems() {
    // The three arguments are, in order, the context setter, the context getter and the view
    // setter for this colour.
    final ColorPicker focussedNodePicker = createColorPicker(
      colour -> getCurrent().setFocussedNodeColour(colour),
      () -> getCurrent().getFocussedNodeColour(),
      contentHolder::setFocussedNodeColour
    );
    final var focussedNodeRow = new ControlRow<C>(
      Arrays.asList(
        new Label(Messages.translate("visualisations.focussed_node_color.label")),
        focussedNodePicker
      ),
      config -> focussedNodePicker.setValue(ColorUtils.colorFromRgbInt(config.getFocussedNodeColour()))
    );
    final ColorPicker inlinkPicker = createColorPicker(
      colour -> getCurrent().setInlinkColour(colour),
      () -> getCurrent().getInlinkColour(),
      contentHolder::setInlinkColour
    );
    final var inlinkRow = new ControlRow<C>(
      Arrays.asList(
        new Label(Messages.translate("visualisations.inlink_colour.label")),
        inlinkPicker
      ),
      config -> inlinkPicker.setValue(ColorUtils.colorFromRgbInt(config.getInlinkColour()))
    );
    // The outlink row is built inline in the returned list; the row order is focussed node,
    // inlink, outlink.
    final ColorPicker outlinkPicker = createColorPicker(
      colour -> getCurrent().setOutlinkColour(colour),
      () -> getCurrent().getOutlinkColour(),
      contentHolder::setOutlinkColour
    );
    // The list is immutable, so callers that want to extend it must copy it first.
    return List.of(
      focussedNodeRow,
      inlinkRow,
      new ControlRow<C>(
        Arrays.asList(
          new Label(Messages.translate("visualisations.outlink_colour.label")),
          outlinkPicker
        ),
        config -> outlinkPicker.setValue(ColorUtils.colorFromRgbInt(config.getOutlinkColour()))
      )
    );
  }

  /**
   * A non-blank string from extractValue is shown as a status and the view is left unchanged; only
   * a blank result resets the view and sends the new scale item.
   */
  private void setScaleItem(final ScaleItem scaleItem) {
    // The check uses resultsStore, so the same item can be accepted for one crawl and refused for
    // another.
    final var str = scaleItem.getScaleItemPlaceholder(resultsStore);
    if (!str.isBlank()) {
      // The view is left exactly as it was; only the status text changes.
      setStatus(str);
      return;
    }
    // The view is reset before the new item is sent, so the item applies to a fresh layout.
    resetView();
    contentHolder.scaleItem(scaleItem);
  }

}
