package uk.co.mivotor.utils.W.b;

import javafx.beans.property.ReadOnlyBooleanProperty;
import uk.co.mivotor.utils.W.Validator;

/**
 * An input whose value of type T is checked by a validator, with its validity as a property.
 */
public interface ValidatedControl<T> {

	/**
	 * The validator decides what validProperty reports.
	 */
	void setValidator(Validator<T> validator);

	/**
	 * Read-only for callers: validity follows the value and the validator.
	 */
	ReadOnlyBooleanProperty validProperty();
}
