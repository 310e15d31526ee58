/*
 * Base settings page for the UI theme and accent hue: it builds a grid with a theme dropdown, a 0
 * to 360 hue slider and a reset button, and binds the page's properties to those controls. Theme
 * picks and slider moves restyle the live scene at once, and a cancel button restores the theme
 * and hue captured at construction through the subclass's applyAccent. Subclasses add their own
 * controls below the built rows.
 */
package uk.co.mivotor.utils.certificates;

import java.util.Arrays;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

import uk.co.mivotor.utils.config.section.ValidatedSettingsPage;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.Controls;
import uk.co.mivotor.utils.ui.controls.DropdownSelector;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;
import uk.co.mivotor.utils.ui.theme.AccentController;
import uk.co.mivotor.utils.ui.theme.AccentManager;
import uk.co.mivotor.utils.ui.theme.AccentStyles;
import uk.co.mivotor.utils.ui.theme.Theme;

public abstract class UserInterfaceConfigPane extends ValidatedSettingsPage {

	/**
	 * Hue used when none is given: it is the revert value, the slider's start and the target of
	 * the reset button.
	 */
	private static final Double DEFAULT_HUE = 89d;

	final AccentController accentManager = new AccentManager();

	private final Theme originalTheme;
	private final Double originalHue;

	protected final ObjectProperty<Number> hueProperty;
	protected final ObjectProperty<Theme> themeProperty;
	protected final BooleanProperty accentEnabled;

	protected UserInterfaceConfigPane(Theme originalTheme, Double hue, boolean enabled) {
		this.themeProperty = new SimpleObjectProperty<>(originalTheme);
		this.hueProperty = new SimpleObjectProperty<>(hue);
		this.accentEnabled = new SimpleBooleanProperty(enabled);
		// A null hue is remembered as 89, so cancel reverts to the default hue rather than to
		// null.
		this.originalHue = Optional.ofNullable(hue).orElse(DEFAULT_HUE);
		this.originalTheme = originalTheme;
	}


	@Override
	protected final boolean needsRestartNote() { return false; }

    @Override
    public final Node getIcon() { return GlyphFonts.glyph(Icon.DESKTOP); }

    public final ObjectProperty<Theme> updateNotice() {
		return themeProperty;
	}

    @Override
    public final void onButton(ButtonType type) {
		// Only cancel-type buttons act here; other buttons leave the live preview as it is.
		if (type.getButtonData().isCancelButton()) {
			// Revert ui theme
			applyAccent(originalTheme, originalHue);
		}
	}

	protected abstract void applyAccent(Theme theme, Double hue);


    @Override
    protected final Node createContent() {
		final GridPane grid = Controls.gridPane(Controls.rightAlignedColumn(), Controls.growingColumn());

		// The cast expects a Double; after binding, the property holds the slider's Double value.
		final Slider hueSlider = new Slider(0, 360, Optional.ofNullable((Double) hueProperty.get()).orElse(DEFAULT_HUE));
		hueSlider.setId("accent-hue-slider");
		hueSlider.setSnapToTicks(true);

		// Example: moving the slider to 200 sets the scene root style to
		// AccentStyles.styleFor(200.0), restyling everything in the scene, not only this grid.
		hueSlider.valueProperty().addListener((observable, oldValue, newValue) -> {
			// reapply new style to whole scene - not just content
			Parent sceneRoot = hueSlider.getScene().getRoot();
			sceneRoot.setStyle(AccentStyles.styleFor(newValue.doubleValue()));
		});

		// Unbinding first lets a repeated createContent bind the property to the newest slider.
		hueProperty.unbind();
		hueProperty.bind(hueSlider.valueProperty());

		Button resetButton = new ButtonBuilder()
			.withText(Messages.get("button.reset_to_default"))
			.withGlyph(FontAwesome.Glyph.REFRESH)
			.withAction(() -> hueSlider.setValue(DEFAULT_HUE))
			.build();

		grid.add(new Label(Messages.get("menu.configuration.userinterface.theme")), 0, 0);

		final DropdownSelector<Theme> themeSelector = new DropdownSelector<>(Arrays.asList(Theme.values()), Theme::getDisplayName);
		themeSelector.enableItem(themeProperty.get());
		// Each selection is applied through accentManager straight away, before any button is
		// pressed.
		themeSelector.setOnSelectionChanged(accentManager::applyTheme);

		themeProperty.unbind();
		themeProperty.bind(themeSelector.selectedProperty());
		grid.add(themeSelector.getNode(), 1, 0);

		grid.add(new Label(Messages.get("menu.configuration.userinterface.accent")), 0, 1);
		grid.add(new Label(Messages.get("menu.configuration.userinterface.accent.instructions")), 1, 1);

		grid.add(hueSlider, 1, 2);
		grid.add(resetButton, 1, 3);

		// Rows 0 to 3 of column 1 are already taken, so subclasses place their extras from row 4
		// on.
		addExtraControls(grid);

		// When the grid first gets a scene, the listener applies the parent's chosen theme to that
		// scene's window once, then detaches.
		grid.sceneProperty().addListener(new ThemeSceneListener(this));
		return grid;
	}

	protected abstract void addExtraControls(GridPane grid);

	@Override
	protected final BooleanExpression createValidProperty() {
		// Constant false, so this page never reports itself as changed through this property.
		return new SimpleBooleanProperty(false);
	}

	@Override
	public final String getTitle() { return Messages.get("menu.configuration.userinterface"); }

	@Override
	public final String getTitleForSearch() { return Messages.getForSearch("menu.configuration.userinterface"); }


}
