package uk.co.mivotor.ui.crawloverview.issues;

/**
 * Right-aligned count cell whose id is set from the sign of the value,
 * according to the given {@link ChangeColour}.
 */
public final class ColouredCountCell<T>
	extends RightAlignedCell<T> {

	/**
	 * Picks which sign of change is shown green and which red.
	 */
	private final ChangeColour colour;

	public ColouredCountCell(final ChangeColour colour) {
		this.colour = colour;
	}

	@Override
	protected final void updateItem(Number item, boolean empty) {
		super.updateItem(item, empty);
		if (empty || item == null) {
			this.setText(null);
			this.setId(null);
		} else {
			this.setText(IssueFormat.formatCount(item));
			// The style is set as the node id, not as a style class, so only one colour applies at
			// a time.
			this.setId(this.colour.styleFor(item));
		}
	}
}
