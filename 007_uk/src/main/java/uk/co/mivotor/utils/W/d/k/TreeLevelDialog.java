package uk.co.mivotor.utils.W.d.k;

import java.util.Optional;

import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.SpinnerValueFactory;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import uk.co.mivotor.utils.W.f.b.SpinnerFormatting;
import uk.co.mivotor.utils.utils.NumberFormatter;
import uk.co.mivotor.utils.x.Messages;

/**
 * Modal dialog for limiting trees by levels.
 */
public final class TreeLevelDialog {

	/**
	 * Shows a dialog for selecting the max tree level (0-10).
	 *
	 * @param owner       owner window
	 * @param initialLevel the initial level of the spinner
	 * @return the user input result, empty if dialog was canceled.
	 */
	public static Optional<Integer> show(final Window owner,
		final int initialLevel) {

		final var headerLabel = new Label(
			Messages.getString("dialog.treelevel.header"));
		final Spinner<Integer> insert = createSpinner(initialLevel);

		final VBox contentBox = new VBox(10, headerLabel, insert);

		final var dialog = new uk.co.mivotor.utils.W.d.h.DialogBuilder<Integer>(
			owner, Messages.getString("dialog.treelevel.title"),
			contentBox).setResultSupplier(insert::getValue);

		return dialog.show();
	}

	private static Spinner<Integer> createSpinner(final int initialLevel) {

		final Spinner<Integer> spinner = new Spinner<>();
		// Values are kept within 0 to 10 inclusive; the initial level is expected to lie in that
		// range.
		final var valueFactory = new SpinnerValueFactory.IntegerSpinnerValueFactory(
			0, 10, initialLevel);
		spinner.setValueFactory(valueFactory);
		SpinnerFormatting.bindFormat(spinner,
			NumberFormatter.NUMBER_FORMAT);

		return spinner;
	}

}
