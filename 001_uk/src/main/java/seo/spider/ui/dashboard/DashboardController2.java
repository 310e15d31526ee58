package seo.spider.ui.dashboard;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.function.UnaryOperator;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.seoelements.SeoElementFilterKey;
import seo.spider.ui.UiConfig;
import seo.spider.ui.dashboard.model.DashboardLayout;
import seo.spider.ui.dashboard.model.WidgetConfig;
import seo.spider.ui.dashboard.model.WidgetConfigFactory;
import seo.spider.ui.dashboard.model.WidgetInstance;
import seo.spider.ui.dashboard.model.WidgetTypeId;
import seo.spider.ui.dashboard.persist.DashboardStore;
import seo.spider.ui.dashboard.widgets.SeoElementChoices;
import seo.spider.ui.dashboard.widgets.SettingsPopOverFactory;
import seo.spider.ui.dashboard.widgets.WidgetTypePopOver;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.ui.components.PopOver;
import uk.co.mivotor.utils.bg.fx.FxThreads;
import uk.co.mivotor.utils.dashboard.AddWidgetButton;
import uk.co.mivotor.utils.bg.dashboard.DashboardGrid;
import uk.co.mivotor.utils.dashboard.DashboardWidget;
import uk.co.mivotor.utils.dashboard.GridSpan;
import uk.co.mivotor.utils.dashboard.LayoutToolbar;
import uk.co.mivotor.utils.dashboard.UndoButton;

/// JavaFX wiring for the configurable dashboard: connects the grid to persisted widget
/// layouts, undo history and per-widget actions.
public final class DashboardController2 {

   // ── Core collaborators ────────────────────────────────────────────────────────────────

   /// Dashboard grid together with its toolbar controls.
   private final DashboardGrid grid;

   /// Loads and saves the selected layout snapshot and layout management actions.
   final LayoutManager persister;

   /// Creates concrete [DashboardWidget]s from persisted [WidgetInstance] definitions.
   final WidgetFactory widgetModels;

   /// Segment choices offered in widget settings popovers.
   private final SeoElementChoices segmentsProvider;

   /// Layout toolbar showing the available and current layouts.
   private final LayoutToolbar settingsTracker;

   /// Button that opens or hides the widget-type picker.
   final AddWidgetButton selectionState = new AddWidgetButton(this::showOrHideWindow);

   /// Button that undoes the last dashboard change.
   final UndoButton widgetsView = new UndoButton(this::saveToStore);

   /// Tracks dashboard states for undo.
   private final UndoHistory pendingChanges = new UndoHistory();

   /// Supplies the current spider configuration state.
   private final Supplier<SpiderConfigPersistableState> configSupplier;

   /// Receives a widget's primary filter key when its tab is opened.
   private final Consumer<SeoElementFilterKey> filterKeyHandler;

   // ── Mutable UI/persistence state ──────────────────────────────────────────────────────

   /// Maps each live visual widget back to its persisted definition and placement.
   private final Map<DashboardWidget, WidgetInstance> widgetsByKey = new HashMap<>();

   /// Suppresses pane-change persistence while [rebuildWidgets] is repopulating the grid.
   private boolean updating;

   /// Widget-type picker while it is open, so a second click hides it instead of opening another.
   PopOver popupWindow;

   // ── Construction / wiring ─────────────────────────────────────────────────────────────

   /// Creates controller-owned data services, wires the grid callbacks and applies the saved
   /// layout selected by [LayoutManager].
   public DashboardController2(
         Path sessionDir,
         CrawlSessionResults results,
         DashboardChartModel charts,
         CrawlDetailFormatter crawlDetail,
         Consumer<SeoElementFilterKey> onFilterKeyAction,
         CrawlOverviewRow crawlOverviewRow) {
      // Kept so the "Open in tab" action can pass a widget's primary key without going through the
      // widget factory.
      this.filterKeyHandler = onFilterKeyAction;

      widgetModels = new WidgetFactory(
            results, charts, crawlDetail, new DashboardProgressFormatter(results),
            onFilterKeyAction, crawlOverviewRow
      );
      configSupplier = () -> results.getSpiderConfig().getPersistableState();
      segmentsProvider = new SeoElementChoices(configSupplier, charts::hasElement);
      settingsTracker = new LayoutToolbar(new DashboardController(this));
      grid = new DashboardGrid(selectionState, widgetsView, settingsTracker,
            this::reloadFromStore, new GridListener(this));
      // Undo stays disabled until the history holds a step before the current snapshot.
      widgetsView.disableProperty().bind(pendingChanges.canUndoProperty().not());

      UiConfig uiConf = results.getSpiderConfig().getExcludeConfig().getDisplayConfig();

      // The same UI config is passed twice; the owner window is looked up lazily because the grid
      // may not be in a scene yet.
      persister = new LayoutManager(new DashboardStore(sessionDir),
            uiConf, uiConf, () -> FxThreads.findOwnerWindow(grid));
      // Applied after every collaborator exists, since rebuilding widgets reads the config
      // supplier, the segment choices and the toolbar.
      applyLayout(persister.getCurrentLayout());
      // Keep the widget map and the saved layout in step when widgets leave the pane.
      grid.getPane().onChildrenChanged(this::pruneRemovedWidgets);
   }

   /// Rebuilds the current grid from the selected persisted layout snapshot and resets undo state to that snapshot.
   void applyLayout(DashboardLayout layout) {
      rebuildWidgets(layout.widgets());
      // The loaded layout becomes the undo baseline, so undo can never go back past it.
      pendingChanges.reset(currentWidgets());
      refreshLayoutState();
      updateEmptyState();
   }

   /// Replaces the grid with the widgets of the selected saved layout and records the change.
   private void reloadFromStore() {
      persister.getCurrentWidgets().ifPresent(widgets -> {
         rebuildWidgets(widgets);
         updateEmptyState();
         // Unlike applyLayout, a reload is recorded as an undo step, so the previous grid can be
         // restored.
         saveAndPersist();
      });
   }

   /// Restores the previous undo snapshot and saves it as the selected layout.
   private void saveToStore() {
      pendingChanges.undo().ifPresent(widgets -> {
         rebuildWidgets(widgets);
         updateEmptyState();
         // Undo rewrites the stored layout but pushes no history, otherwise the next undo would
         // bring back the state just undone.
         persister.saveLayout(currentWidgets());
      });
   }

   /// Clears the grid and recreates visible widgets from the supplied definitions.
   private void rebuildWidgets(List<WidgetInstance> definitions) {
      // Clearing the pane fires the children listener; the flag stops it from saving a half-built
      // layout, and finally resets it even if creation throws.
      updating = true;
      try {
         widgetsByKey.clear();
         grid.getPane().clearWidgets();
         for (WidgetInstance def : definitions) {
            // A definition the factory cannot turn into a widget is dropped and will be missing
            // from the next save.
            createWidgetFor(def).ifPresent(widget -> bindWidget(def, widget));
         }
      } finally {
         updating = false;
      }
   }

   /// Passes the layout names, the current layout and whether several exist to the layout toolbar.
   final void refreshLayoutState() {
      settingsTracker.update(
            persister.getLayoutNames(),
            persister.getCurrentName(),
            persister.hasMultipleLayouts());
   }

   /// Returns the dashboard grid pane owned by this controller.
   public final DashboardGrid getGrid() {
      return grid;
   }

   /// Reapplies current segment availability markers to every visible widget title.
   public final void refreshAllWidgets() {
      widgetsByKey.forEach(this::refreshWidgetTitle);
   }

   /// Refreshes the pane heading and the missing-segment text for one widget.
   private void refreshWidgetTitle(DashboardWidget widget, WidgetInstance instance) {
      var config = configSupplier.get();
      boolean unavailable =
            instance.hasOwnSegment()
                  && WidgetTitleFormatter.segmentTitle(instance.segment(), config).isEmpty();
      widget.setTitle(WidgetTitleFormatter.formatTitle(instance, config));
      widget.setUnavailableText(
            unavailable
                  ? Messages.translate("dashboard.settings.segment.missing")
                  : "");
   }

   /// Synchronizes widget definitions after grid-pane children are removed.
   private void pruneRemovedWidgets() {
      // Skip while rebuildWidgets clears and refills the pane.
      if (!updating) {
         // Drops the definitions of removed widgets, so currentWidgets and the next save leave
         // them out.
         widgetsByKey.keySet().retainAll(grid.getPane().widgets());
         updateEmptyState();
         saveAndPersist();
      }
   }

   /// Captures current placements, records an undo step and writes them through [LayoutManager].
   void saveAndPersist() {
      List<WidgetInstance> saved = currentWidgets();

      pendingChanges.push(saved);

      persister.saveLayout(saved);
   }

   /// Merges pane spans with persisted non-layout fields such as config and title override.
   final List<WidgetInstance> currentWidgets() {
      // Follows the pane's child order; a pane child with no definition in the map is skipped
      // rather than saved.
      return grid.getPane().widgets().stream()
            .filter(widgetsByKey::containsKey)
            .map(this::currentInstance)
            .toList();
   }

   /// Keeps non-layout fields from the stored instance and overlays live grid span.
   private WidgetInstance currentInstance(DashboardWidget widget) {
      // The definition is immutable, so only the span read from the pane is replaced and the
      // config, lock and title are kept.
      return widgetsByKey.get(widget).withPlacement(grid.getPane().spanOf(widget));
   }

   // ── Popup windows ─────────────────────────────────────────────────────────────────────

   /// Toggles the widget-type picker and clears the retained reference when it closes.
   private void showOrHideWindow() {
      if (popupWindow == null || !popupWindow.isShowing()) {
         // The picker opens only when a default-size widget would fit; otherwise the click does
         // nothing.
         if (findFreeSpan().isPresent()) {
            popupWindow = WidgetTypePopOver.create(selectionState, this::addWidget);
            // Clearing the reference on hide lets the next click open a fresh picker.
            popupWindow.setOnHiding(e -> popupWindow = null);
         }
      } else {
         popupWindow.hide();
      }
   }

   // ── Widget add / bind / settings ──────────────────────────────────────────────────────

   /// Creates a default-configured widget when there is enough unused grid area.
   private void addWidget(WidgetTypeId type) {
      // Free space is checked again because the grid may have filled while the picker was open;
      // with no room nothing is added.
      findFreeSpan()
            .map(span -> WidgetInstance.create(type, span, WidgetConfigFactory.createDefault(type)))
            .ifPresent(this::placeWidget);
   }

   /// Finds a free area of the default new-widget size in the grid.
   private Optional<GridSpan> findFreeSpan() {
      // Default new widget size is 5 columns by 4 rows.
      return grid.getPane().findFreeSpan(5, 4);
   }

   /// Places a persisted widget definition in the grid and binds dashboard-owned callbacks.
   private Optional<DashboardWidget> placeWidget(WidgetInstance definition) {
      var widget = createWidgetFor(definition);
      widget.ifPresent(created -> {
         bindWidget(definition, created);
         // Apply CSS and lay out the pane before the widget is added.
         grid.getPane().applyCss();
         // The pane must be laid out before the add so the new child is placed against current
         // sizes.
         grid.getPane().layout();
         grid.getPane().add(created);
         grid.attach(created);
      });
      return widget;
   }

   /// Marks the add button as full when no default-size widget fits.
   void updateEmptyState() {
      selectionState.setFull(findFreeSpan().isEmpty());
   }

   /// Creates the visual widget for a definition; the supplied segment is that of a bound
   /// widget with the same instance id, or 0 when there is none.
     private Optional<DashboardWidget> createWidgetFor(WidgetInstance definition) {
         // The segment lookup is lazy, so it reads the map at creation time; during rebuildWidgets
         // the map was just cleared and it gives 0.
         return widgetModels.createWidget(definition, () -> {
            String identity = definition.instanceId();
            return widgetsByKey.values().stream()
               .filter(candidate -> candidate.instanceId().equals(identity))
               .mapToInt(WidgetInstance::segment)
               .findFirst()
               .orElse(0);
         });
      }

   /// Registers reverse lookup and wires widget actions to persistence.
   private void bindWidget(WidgetInstance definition, DashboardWidget widget) {
      widgetsByKey.put(widget, definition);
      refreshWidgetTitle(widget, definition);
      // Widgets with editable content report config changes; store them with the definition.
      if (widget instanceof IssuesTableWidget issues) {
         // Only these two widget types report content edits; the others change their config only
         // through the settings popover.
         issues.setOnModelChanged(config -> updateConfig(widget, config));
      } else if (widget instanceof OverviewWidget overview) {
         overview.setOnStateChanged(config -> updateConfig(widget, config));
      }
      // Restore the persisted lock state.
      widget.setLocked(definition.locked());
      // Persist every lock toggle.
      widget.setOnLockChanged(locked -> {
         updateWidget(widget, item -> item.withLocked(locked));
         // The lock state becomes part of the saved definition and an undo step.
         saveAndPersist();
      });
      widget.setOnConfigure(config -> {
         var popup = SettingsPopOverFactory.create(
               config, widgetsByKey.get(widget), widget.getTitle(),
               segmentsProvider, configSupplier.get().getSegmentsConfig(),
               new WidgetSettingsListener(this, widget));
         // Keeps the widget chrome visible while its settings popover is open.
         widget.setChromeHeldOpen(popup.isShowing());
         popup.setOnHiding(_ -> {
            widget.setChromeHeldOpen(false);
            // Settings changes are saved once, when the popover closes, as one undo step.
            saveAndPersist();
         });
      });
      widget.setOnDuplicate(() -> {
         GridSpan current = grid.getPane().spanOf(widget);
         // The copy keeps the source size and is skipped when no area of that size is free.
         grid.getPane().findFreeSpan(current.columnSpan(), current.rowSpan())
               .map(span -> widgetsByKey.get(widget).withNewInstance(span))
               .ifPresent(this::placeWidget);
      });
      // Widgets that carry a `SeoElementFilterKey` get an "Open in tab" action that passes
      // their current primary key to the filter key handler.
      definition.config().primaryKey().ifPresent(key ->
            widget.setOnOpenTab(() -> Optional.ofNullable(widgetsByKey.get(widget))
                  .flatMap(def -> def.config().primaryKey())
                  .ifPresent(filterKeyHandler)));
      // Placement comes last so the widget is in the map and fully wired before the pane reports
      // any change.
      grid.getPane().place(widget, definition.placement());
   }

   /// Stores a replacement config for a bound widget and persists it.
   private void updateConfig(DashboardWidget widget, WidgetConfig config) {
      updateWidget(widget, item -> item.withConfig(config));
      saveAndPersist();
   }

   /// Applies an immutable definition transformation to a single bound widget in-place.
   void updateWidget(DashboardWidget widget, UnaryOperator<WidgetInstance> update) {
      // A widget no longer in the map is ignored, so a late callback from a removed widget changes
      // nothing.
      Optional.ofNullable(widgetsByKey.get(widget)).map(update).ifPresent(updated -> {
         widgetsByKey.put(widget, updated);
         refreshWidgetTitle(widget, updated);
      });
   }


}
