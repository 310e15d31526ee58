/*
 * Base for one page of the crawl configuration dialog: it builds the page's pane, keeps the page's
 * validity in step with the controls bound to it, and passes dialog lifecycle events on to
 * subclass hooks. Controls registered through the bind methods add their valid property to an
 * observable set. Each change to that set rebinds validProperty to the AND of the members and
 * invalidCountProperty to how many are false. onOpen must run before createContent; it fills a
 * VBox and refills it on every crawl status change until the status listener is removed.
 * refreshProperty pulses and activeProperty toggles so that listeners can pass refreshes and
 * activation down to child sections.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Callable;

import javafx.beans.Observable;
import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.binding.IntegerExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableSet;
import javafx.collections.SetChangeListener;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Separator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.links.SiteUrls;
import seo.spider.ui.CrawlStatus;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.readonly.conditions.ReadOnlyConditions;
import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.bg.controls.PickerControl;
import uk.co.mivotor.utils.bg.fx.controls.BindingAggregates;
import uk.co.mivotor.utils.bg.fx.controls.TextFlows;
import uk.co.mivotor.utils.actions.ActionText;
import uk.co.mivotor.utils.actions.BoundAction;
import uk.co.mivotor.utils.settings.ConfigEntry;
import uk.co.mivotor.utils.settings.ControlSection;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;
import uk.co.mivotor.utils.settings.PropertyBinder;
import uk.co.mivotor.utils.settings.Searchable;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Base class for all sections in the CrawlConfig.
 *
 */
public abstract class ConfigSection extends ControlSection implements PropertyBinder {

    /**
     * Supplies the persistable state applied in buildControls and the presets whose status
     * property triggers repopulation.
     */
    protected final CrawlConfigContext parentPane;

    /**
     * Null when the two-argument constructor is used; populate then adds neither the summary nor
     * the separator.
     */
    private final TextFlow summaryNode;

    /**
     * Also returned by changedProperty; reset sets it true, and onButton sets it false for any
     * button other than CANCEL.
     */
    public final BooleanProperty visibleProperty;

    /**
     * Only ever true for the duration of one buildControls call; see the pulse there.
     */
    private final BooleanProperty refreshProperty;

    /**
     * True from onShown until the next onShow.
     */
    private final BooleanProperty activeProperty;

    /**
     * Starts true and stays true while no control is bound.
     */
    private final BooleanProperty validProperty = new SimpleBooleanProperty(true);

    private final IntegerProperty invalidCountProperty = new SimpleIntegerProperty(0);

    /**
     * A HashSet, so the same expression added twice is stored once, and one unbind removes it
     * completely.
     */
    private final ObservableSet<BooleanExpression> validityBindings =
            FXCollections.observableSet(new HashSet<BooleanExpression>());

    /**
     * Null until onOpen runs; a non-null value marks the section as already opened.
     */
    private Region builtPane = null;

    /**
     * Kept so the same listener instance can be removed from the status property later.
     */
    private ChangeListener<CrawlStatus> summaryListener = null;

    /**
     * A message key, translated for the display name and translated raw for the developer name.
     */
    private final String nameKey;

    /**
     * This constructor neither calls updateValidity nor listens to validityBindings. With it,
     * validProperty stays true and the count stays 0 whatever controls are bound.
     */
    protected ConfigSection(final CrawlConfigContext parentPane,
                            final String name) {
        this.parentPane = parentPane;
        this.nameKey = name;
        this.summaryNode = null;
        this.visibleProperty = new SimpleBooleanProperty(false);
        this.refreshProperty = new SimpleBooleanProperty(false);
        this.activeProperty = new SimpleBooleanProperty(false);
    }

    protected ConfigSection(final CrawlConfigContext parentPane,
                            final String name,
                            final String summaryKey) {
        // The summary key is translated once, here, into a fixed text flow.
        this(parentPane, name, TextFlows.newTextFlow(Messages.translate(summaryKey)));
    }

    protected ConfigSection(final CrawlConfigContext parentPane,
                            final String name,
                            final TextFlow summaryNode) {
        this.parentPane = parentPane;
        this.nameKey = name;
        this.summaryNode = summaryNode;
        this.visibleProperty = new SimpleBooleanProperty(false);
        this.refreshProperty = new SimpleBooleanProperty(false);
        this.activeProperty = new SimpleBooleanProperty(false);
        updateValidity();
        // Any add or remove recomputes the whole binding from scratch rather than patching it.
        validityBindings.addListener((SetChangeListener.Change<? extends BooleanExpression> change) -> updateValidity());
    }

    @Override
    public BooleanExpression validProperty() {
        return validProperty;
    }

    @Override
    public IntegerExpression errorCountProperty() {
        return invalidCountProperty;
    }

    @Override
    public final <T> void bindValue(final PickerControl<T> control,
                                    final LabelFunction<T> labelFunction) {
        control.setLabelFunction(labelFunction);
        // The control's valid property joins the aggregate, so the section turns invalid whenever
        // this control does.
        validityBindings.add(control.validProperty());
    }

    @Override
    public final <T> void bindHandler(final PickerControl<T> control,
                                      final BoundAction handler) {
        control.addFilter(handler);
        validityBindings.add(control.validProperty());
    }

    @Override
    public final <T> void bindCallable(final PickerControl<T> control,
                                       final Callable<ValidationResult> hint,
                                       final Observable... dependencies) {
        // The hint is evaluated lazily inside an object binding that recomputes whenever any
        // dependency is invalidated. With no dependencies it is computed once and never refreshed.
        final var boundAction = new BoundAction(Bindings.createObjectBinding(() -> ActionText.ofOption(hint.call()),
                dependencies));
        bindHandler(control, boundAction);
    }

    @Override
    public final void unbind(final PickerControl<?> control) {
        // This clears every filter on the control, including filters added outside this class.
        control.clearFilters();
        validityBindings.remove(control.validProperty());
    }

    /**
     * Example: three bound controls, one of them invalid, give validProperty false and
     * invalidCountProperty 1. With an empty set both keep their reset values, true and 0.
     */
    private void updateValidity() {
        // Reset properties
        validProperty.unbind();
        // Unbinding comes first because JavaFX throws when set is called on a bound property.
        validProperty.set(true);
        invalidCountProperty.unbind();
        invalidCountProperty.set(0);
        // Bind properties
        if (!validityBindings.isEmpty()) {
            // HashSet iteration order is unspecified, but AND is commutative, so the chained
            // result does not depend on it.
            validityBindings.stream()
                    .reduce(BooleanExpression::and)
                    .ifPresent(validProperty::bind);
            invalidCountProperty.bind(BindingAggregates.countFalse(validityBindings));
        }
    }

    @Override
    public final void onOpen() {
        if (builtPane != null) {
            // A second onOpen on the same section always throws, so each instance can be opened
            // only once.
            throw new IllegalStateException("buildUI called twice");
        } else {
            // This local shadows the field; the field is assigned only after the listener is
            // attached, so it stays null if populate throws.
            final var builtPane = new VBox(15.0);
            populate(builtPane);
            // Rebuild the content whenever the crawl status changes
            this.summaryListener = (observable, oldValue, newValue) -> {
                populate(builtPane);
            };
            parentPane.getPresets().statusProperty().addListener(summaryListener);
            this.builtPane = builtPane;
        }
    }

    @Override
    public final Node createContent() {
        // Calling this before onOpen throws NullPointerException with this message.
        return Objects.requireNonNull(builtPane, "You must call buildUi() first");
    }

    @Override
    public final ReadOnlyStatus createControl() {
        // Single-tab sections show no read-only banner; others show the first matching condition.
        if (isSingleTab()) {
            return ReadOnlyStatus.EMPTY;
        } else {
            return findInfoBox(parentPane);
        }
    }

    /**
     * If a section is a "single tab", then it has no controls; instead it manages a section with multiple tabs.
     * These tabs are subsections of the single section.
     */
    protected boolean isSingleTab() {
        return false;
    }

    protected abstract Node buildContent();

    @Override
    public void buildControls() {
        parentPane.getConfig();
        applyState(parentPane.getPersistableState());
        // The property is set true and then false so that a listener reacting to true fires on
        // every call. If it stayed true, a second set(true) would not notify anyone.
        refreshProperty.set(true);
        refreshProperty.set(false);
    }

    @Override
    public boolean isValidFor(final ButtonType buttonType) {
        // The answer is always true; the visible effect is that status-driven repopulation stops.
        // The field is not cleared, and removing a listener that is already gone does nothing in
        // JavaFX.
        if (summaryListener != null) {
            parentPane.getPresets().statusProperty().removeListener(summaryListener);
        }
        return true;
    }

    @Override
    public void onButton(final ButtonType buttonType) {
        // CANCEL leaves visibleProperty unchanged; the status listener is removed for every
        // button.
        if (buttonType != ButtonType.CANCEL) {
            visibleProperty.set(false);
        }
        removeSummaryListener();
    }

    final BooleanProperty refreshProperty() {
        return refreshProperty;
    }

    @Override
    public final void onShown() {
        // The flag is set before the hook, so listeners on activeProperty run before onActivate.
        activeProperty.set(true);
        onActivate();
    }

    protected void onActivate() {

    }

    @Override
    public final void onShow() {
        // Despite the name, this marks the section inactive and calls the deactivation hook.
        activeProperty.set(false);
        onDeactivate();
    }

    protected void onDeactivate() {

    }

    protected void removeSummaryListener() {
        if (summaryListener != null) {
            parentPane.getPresets().statusProperty().removeListener(summaryListener);
        }
    }

    final BooleanProperty activeProperty() {
        return activeProperty;
    }

    protected void applyState(final SpiderConfigPersistableState state) {

    }

    public final BooleanProperty visibleProperty() {
        return visibleProperty;
    }

    @Override
    public void reset() {
        visibleProperty.set(true);
    }

    protected ReadOnlyStatus findInfoBox(final CrawlConfigContext parent) {
        // Conditions are checked in the collection's iteration order, and only the first one met
        // produces a status. If none is met, the result is EMPTY.
        return getEntries(parent).stream()
                .filter(ConfigEntry::isMet)
                .findFirst()
                .map(ConfigEntry::createAction)
                .orElse(ReadOnlyStatus.EMPTY);
    }

    protected Collection<ConfigEntry> getEntries(final CrawlConfigContext parent) {
        return ReadOnlyConditions.defaultConditions(parent);
    }

    @Override
    public Optional<String> getDescription2() {
        return Optional.of(SiteUrls.getUserGuideUrl());
    }

    @Override
    public String getLocalizedName() {
        return Messages.translate(nameKey);
    }

    @Override
    public String getDevName() {
        return Messages.translateRaw(nameKey);
    }

    private void populate(final VBox builtPane) {
        // Clearing first lets repeated calls rebuild the pane instead of adding to it;
        // buildContent is called afresh each time.
        builtPane.getChildren().clear();
        if (summaryNode != null) {
            // The summary node is the same instance on every call; it is removed by the clear
            // above and added back here.
            summaryNode.setId("config-summary");
            builtPane.getChildren().add(summaryNode);
            builtPane.getChildren().add(new Separator());
        }
        final var bottom = new BorderPane(buildContent());
        // addControl sees the bottom pane before it is added to the VBox.
        addControl(builtPane, bottom);
        builtPane.getChildren().add(bottom);
        VBox.setVgrow(bottom, Priority.ALWAYS);
        // The summary is cleared first so that search text reflects only the pane's current
        // children, not text from earlier populates.
        clearSummary();
        Searchable.collectText(builtPane, this::addSummary);
    }

    @Override
    public BooleanExpression changedProperty() {
        // Whether the section counts as changed is tracked by the same flag as visibility.
        return visibleProperty;
    }
}
