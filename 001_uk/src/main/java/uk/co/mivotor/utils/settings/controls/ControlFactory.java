/*
 * Creates JavaFX input controls that call one shared onChange action whenever their value changes,
 * in addition to any handler for the single control. Checkboxes are built by the bg ControlFactory
 * and get an id and an optional tooltip. Text inputs get a text listener, and radio buttons have
 * their action handler wrapped. choice passes the notifier to an OptionsBuilder. Two static
 * helpers lay out a titled bordered panel and a label-and-input row.
 */
package uk.co.mivotor.utils.settings.controls;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.controlsfx.tools.Borders;

import uk.co.mivotor.utils.ui.LabelFunction;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.bg.controls.FieldValidator;
import uk.co.mivotor.utils.bg.controls.TextAreaField;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.options.OptionsBuilder;

/**
 * This takes an action which is called when a control is changed by the user.
 * It wraps bg {@link uk.co.mivotor.utils.bg.controls.ControlFactory} methods to ease ui creation.
 */
public final class ControlFactory {
  /**
   * Shared by every control that this instance creates.
   */
  private final Action onChange;

  public ControlFactory(final Action onChange) {
    this.onChange = onChange;
  }

  private void notifyChanged() {
    onChange.call();
  }

  public final CheckBox checkBox(final String label,
                                 @Nullable final String tooltip,
                                 final boolean selected,
                                 final Consumer<Boolean> onChange) {
    // The element id is derived from the label text through JavaFxIds.
    return checkBox(label, tooltip, JavaFxIds.fromUserFacingString(label), selected, onChange);
  }

  public final CheckBox checkBox(final String label,
                                 @Nullable final String tooltip,
                                 final String elementId,
                                 final boolean selected,
                                 final Consumer<Boolean> onChange) {
    // Passes a null key on to the bg factory.
    return checkBox(label, tooltip, null, elementId, selected, onChange);
  }

  public final CheckBox checkBox(final String label,
                                 @Nullable final String tooltip,
                                 @Nullable final String key,
                                 final String elementId,
                                 final boolean selected,
                                 final Consumer<Boolean> onChange) {
    // A null or empty label throws before any control is created.
    if (label == null || label.isEmpty()) {
      throw new IllegalArgumentException("Name must be present");
    }
    // The control's own consumer runs before the shared notification, so the new value is stored
    // before onChange reacts to it.
    final CheckBox result = uk.co.mivotor.utils.bg.controls.ControlFactory.checkBox(label, key, selected, s -> {
      onChange.accept(s);
      notifyChanged();
    });
    result.setId(elementId);
    if (tooltip != null) {
      // The tooltip is built by the bg factory and set only when given.
      result.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(tooltip));
    }
    return result;
  }

  public final <T> OptionsBuilder<T> choice(@Nonnull final List<T> options, @Nonnull final Function<T, String> items,
                                            @Nonnull final T initialValue) {
    // OptionsBuilder receives notifyChanged as its change callback.
    return new OptionsBuilder<>(options, items, initialValue, this::notifyChanged);
  }

  public final TextField textField(@Nullable final String text) {
    final TextField field = new TextField(text);
    // The listener is added after construction, so the initial text does not notify. Any later
    // setText does, not just typing.
    field.textProperty().addListener(e -> notifyChanged());
    return field;
  }

  public final TextArea textArea(@Nullable final String text) {
    final TextArea field = new TextArea(text);
    field.textProperty().addListener(e -> notifyChanged());
    return field;
  }

  public final TextAreaField validatedField(@Nullable final String text,
                                            final LabelFunction<String> validator,
                                            final FieldValidator fieldValidator) {
    // The validating field is notified through its text property, like a plain field.
    final TextAreaField field = new TextAreaField(text, validator, fieldValidator);
    field.textProperty().addListener(e -> notifyChanged());
    return field;
  }

  public final TextAreaField validatedField(@Nullable final String text,
                                            final FieldValidator validator) {
    final TextAreaField field = new TextAreaField(text, validator);
    field.textProperty().addListener(e -> notifyChanged());
    return field;
  }

  public final RadioButton radioButton(final String label, @Nullable final String tooltip,
                                 final EventHandler<ActionEvent> onActive) {
    final RadioButton cb = new RadioButton(label);
    // The id comes from the button's own label text.
    JavaFxIds.setIdFromUserFacingString(cb);
    // The handler runs first, then the shared notification.
    cb.setOnAction(a -> {
      onActive.handle(a);
      notifyChanged();
    });
    if (tooltip != null) {
      // Tooltip.install is used here, while checkBox uses setTooltip.
      Tooltip.install(cb, uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(tooltip));
    }
    return cb;
  }

  /**
   * Padding is given as top, right, bottom, left: 15/10/10/10 inside the line and 5 above it.
   * buildAll returns the finished wrapper.
   */
  public static Node titledBorder(final String title, final Node content) {
    return Borders.wrap(content)
                  .lineBorder()
                  .title(title)
                  .innerPadding(15.0, 10.0, 10.0, 10.0)
                  .outerPadding(5.0, 0.0, 0.0, 0.0)
                  .buildAll();
  }

  public static Pane row(final Node label, final Node input) {
    // Gap of 10 between the label and the input, both centred vertically on the left.
    final HBox box = new HBox(10.0, label, input);
    box.setAlignment(Pos.CENTER_LEFT);
    return box;
  }
}
