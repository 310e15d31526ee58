package uk.co.mivotor.ui.crawloverview.d;

/**
 * Supplies a label for a view.
 */
public interface LabelProvider {

	/**
	 * Text that identifies this view; it is used as the suffix of the export name.
	 */
	String label();

}
