/*
 * Item whose text is a single dash, with no action.
 */
package uk.co.mivotor.utils.V.j.b;

public final class SeparatorMenuItem extends id896187477 {

	public SeparatorMenuItem() {
		super("-");
	}
}
