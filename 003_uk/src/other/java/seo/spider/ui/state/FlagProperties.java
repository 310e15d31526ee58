/*
 * Two JavaFX boolean properties, both starting false, exposed through getters so callers can bind
 * or listen to them. The first is set through a package-private setter, and the second can be
 * flipped publicly through toggleSecondFlag.
 */
package seo.spider.ui.state;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

/**
 * Holds two boolean flag properties.
 */
public final class FlagProperties {

	private BooleanProperty firstFlag = new SimpleBooleanProperty(false);
	private BooleanProperty secondFlag = new SimpleBooleanProperty(false);

	public final BooleanProperty getFirstFlag() {
		return firstFlag;
	}

	public final void toggleSecondFlag() {
		// Reads then writes: false becomes true and true becomes false, notifying listeners each
		// time.
		secondFlag.set(!secondFlag.get());
	}

	public final BooleanProperty getSecondFlag() {
		return secondFlag;
	}

	final void setFirstFlag(boolean enabled) {
		firstFlag.set(enabled);
	}

}
