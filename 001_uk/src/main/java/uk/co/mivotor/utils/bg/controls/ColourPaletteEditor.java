/*
 * Edits an observable list of colour palettes shown in a ListView, with delete and reset buttons
 * on the left and copy and add on the right. Every selection change, replace or reset runs
 * notifyChanged, which passes the whole list to the change handler and the selected palette to
 * each registered listener. Add and copy insert a palette and select it, so they notify through
 * the selection listener. Bindings drive which buttons are enabled: add and copy stop at 20
 * palettes, and delete needs a selection and more than one palette. Actions are reported to an
 * analytics tracker.
 */
package uk.co.mivotor.utils.bg.controls;

import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.BooleanBinding;
import javafx.collections.ObservableList;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ListView;
import javafx.scene.layout.BorderPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.colours.ColourPalette;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.text.TextUtils2;

public final class ColourPaletteEditor
{
    private static final AnalyticsTracker tracker = new AnalyticsTracker("Colour Palette");    

    private final Node root;

    private final ListView<ColourPalette> listView;

    /**
     * The caller's list is used directly as the ListView items, so edits here change it in place.
     */
    private final ObservableList<ColourPalette> palettes;
    private final List<ColourPalette> defaultPalettes;

    private final List<Consumer<ColourPalette>> listeners = new ArrayList<Consumer<ColourPalette>>();

    private Consumer<List<ColourPalette>> changeHandler;

    private final BooleanBinding atLimit;

    public ColourPaletteEditor(final ObservableList<ColourPalette> palettes, final List<ColourPalette> defaultPalettes,
            final ColourPalette selectedPalette)
    {
        this.palettes = palettes;
        this.defaultPalettes = defaultPalettes;

        listView = new ListView<>(this.palettes);
        listView.setCellFactory(lv -> new PaletteListCell());
        // The selection is set before the selection listener is added below, so the initial
        // palette triggers no notification.
        listView.getSelectionModel().select(selectedPalette);
        listView.setPrefWidth(260);

        // True once the list holds 20 or more palettes; for example, with 20 palettes, add and
        // copy stay disabled until one is deleted.
        atLimit = Bindings.size(this.palettes).greaterThanOrEqualTo(20);

        BorderPane pane = new BorderPane();
        pane.setCenter(listView);

        final Button deleteButton = new ButtonBuilder()
            .id(JavaFxIds.fromUserFacingString(UiStrings.translate("button.delete")))
            .graphic(FontAwesome.Glyph.TRASH)
            .eventHandler(this::deleteSelected)
            .isDangerous()
            .compact()
            .build();

        // Prevents deleting the last palette and requires a selection.
        deleteButton.disableProperty().bind(Bindings.size(listView.getItems()).isEqualTo(1).or(listView.getSelectionModel().selectedItemProperty().isNull()));

        final Button addButton = new ButtonBuilder()
            .text(UiStrings.translate("button.add"))
            .id(JavaFxIds.fromUserFacingString(UiStrings.translate("button.add")))
            .graphic(FontAwesome.Glyph.PLUS)
            .eventHandler(this::addNewPalette)
            .build();

        addButton.disableProperty().bind(atLimit);

        final Button copyButton = new ButtonBuilder()
            .graphic(FontAwesome.Glyph.COPY)
            .eventHandler(this::copySelected)
            .compact()
            .build();

        copyButton.disableProperty().bind(atLimit.or(listView.getSelectionModel().selectedItemProperty().isNull()));

        listView.getSelectionModel().selectedItemProperty().addListener((obs, oldVal, newVal) ->
        {
            if (newVal != null)
            {
                tracker.track(() -> "Select palette: %s".formatted(newVal.getName()));
            }

            // Also runs with null when the selection is cleared, so listeners can receive null.
            notifyChanged(newVal);
        });

        final Button resetButton = new ButtonBuilder()
            .text(UiStrings.translate("button.reset"))
            .graphic(FontAwesome.Glyph.UNDO)
            .eventHandler(this::resetToDefaults)
            .build();

        pane.setBottom(new ButtonRowBuilder()
            .addLeft(deleteButton, resetButton)
            .addRight(copyButton, addButton)
            .setPadding(new Insets(5))
            .setEmbedded()
            .setBordered()
            .build());

        this.root = pane;
    }

    public final Node getNode()
    {
        return root;
    }

    public final void addListener4(final Consumer<ColourPalette> listener)
    {
        this.listeners.add(listener);
    }

    public final void setOnPalettesChanged(final Consumer<List<ColourPalette>> handler)
    {
        this.changeHandler = handler;
    }

    public final Consumer<ColourPalette> replaceSelectedHandler()
    {
        return this::replaceSelected;
    }

    private void replaceSelected(final ColourPalette palette)
    {
        // With no selection the index is -1 and nothing is replaced.
        final int index = listView.getSelectionModel().getSelectedIndex();

        if (index >= 0)
        {
            // The list receives a new ColourPalette built from the argument, not the argument
            // itself.
            final var copy = new ColourPalette(palette);
            palettes.set(index, copy);
            listView.getSelectionModel().select(copy);
            notifyChanged(copy);
        }
    }

    private void resetToDefaults()
    {
        // Each default is passed through the ColourPalette constructor, so the list never holds
        // the default objects themselves; index 0 is then selected.
        palettes.setAll(defaultPalettes.stream().map(ColourPalette::new).toList());
        listView.getSelectionModel().select(0);
        notifyChanged(getSelectedPalette());
    }

    private void addNewPalette()
    {
        tracker.track("Add");

        // #1F77B4
        final List<Integer> colours = List.of(2062260);
        final String baseName = UiStrings.translate("configuration.colour.default_palette_name");
        // The name is made unique against the current palette names through TextUtils2.
        final String name = uniqueName(baseName, palettes);
        final ColourPalette newPalette = new ColourPalette(name, colours);

        // Appends at the end; insertPalette then selects the new palette, which notifies through
        // the selection listener.
        insertPalette(newPalette, palettes.size());
    }

    private void deleteSelected()
    {
        final ColourPalette palette = getSelectedPalette();
        if (palette != null)
        {
            tracker.track(() -> "Delete palette: %s".formatted(palette.getName()));

            // Removing from the ListView items also removes from palettes, because they are the
            // same list.
            listView.getItems().remove(palette);
        }
    }

    /**
     * The change handler is called without a check, so it must be set through setOnPalettesChanged
     * before the selection first changes; it receives the live list.
     */
    private void notifyChanged(final ColourPalette palette)
    {
        changeHandler.accept(palettes);
        listeners.forEach(callback -> callback.accept(palette));
    }

    private void copySelected()
    {
        final ColourPalette palette = getSelectedPalette();
        if (palette != null)
        {
            tracker.track(() -> "Copy palette: %s".formatted(palette.getName()));
            notifyChanged(palette);

            final ColourPalette copy = new ColourPalette(palette);
            copy.setName(uniqueName(palette.getName(), palettes));
            // Example: with index 2 selected, the copy is inserted at 3, directly after its
            // source, and becomes the selection.
            insertPalette(copy, listView.getSelectionModel().getSelectedIndex() + 1);
        }
    }

    private ColourPalette getSelectedPalette()
    {
        return listView.getSelectionModel().getSelectedItem();
    }

    private void insertPalette(final ColourPalette newPalette, final int index)
    {
        palettes.add(index, newPalette);
        // Selecting by index fires the selection listener and so runs notifyChanged for the
        // inserted palette.
        listView.getSelectionModel().select(index);

        tracker.track(() -> "Add palette: %s".formatted(newPalette.getName()));
    }

    private static String uniqueName(final String originalName, final List<ColourPalette> palettes)
    {
        return TextUtils2.uniqueName(originalName, palettes.stream().map(ColourPalette::getName).toList());
    }
}
