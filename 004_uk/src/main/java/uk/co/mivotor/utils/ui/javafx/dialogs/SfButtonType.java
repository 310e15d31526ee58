/*
 * Shared custom button types for JavaFX dialogs.
 */
package uk.co.mivotor.utils.ui.javafx.dialogs;

import javafx.scene.control.ButtonType;

/**
 * Bespoke button types.
 */
public class SfButtonType {

	/**
	 * The text-only constructor gives ButtonData.OTHER, unlike ButtonType.OK.
	 */
	public static final ButtonType NON_DEFAULT_OK = new ButtonType("OK");



	/**
	 * Private constructor.
	 */
	private SfButtonType() {}
}
