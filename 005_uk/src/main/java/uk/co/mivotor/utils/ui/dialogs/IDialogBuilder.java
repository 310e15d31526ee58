/*
 * Fluent contract for setting up and showing a dialog. Each setter returns the self type S, so a
 * chain keeps the concrete builder. build yields the wrapper T around a dialog U whose result is
 * R, and show or showAndWait display it.
 */
package uk.co.mivotor.utils.ui.dialogs;

import uk.co.mivotor.utils.dialog.DialogWrapper;
import java.util.Optional;
import java.util.function.Function;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;

import uk.co.mivotor.utils.bg.buttons.DialogButtons;

public interface IDialogBuilder<R, S extends IDialogBuilder<R, S, T, U>, T extends DialogWrapper<R, U>, U extends Dialog<R>> {

	S id(String id);

	S minimumSize(int width, int height);

	S buttonTypes(ButtonType... buttonTypes);

	S defaultButton(ButtonType defaultButton);

	S buttonSet(DialogButtons buttonSet);

	/**
	 * Per-button form: the function maps each button type to the expression that governs it,
	 * unlike the single expression taken by the overload below.
	 */
	S inputValidProperty(Function<ButtonType, BooleanExpression> propertyFunction);

	S inputValidProperty(BooleanExpression inputValid);

	S contentText(String contentText);

	S expandableContent(Node expandableContent);

	S headerText(String headerText);

	T build();

	void show();

	Optional<R> showAndWait();

}
