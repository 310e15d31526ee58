/*
 * Adds a title key to the superclass's settings pane. The key, the captions and the next-action
 * consumer go to super. The two title methods run titleKey through Messages: id1986286646 uses
 * translate and id142006137 uses translateRaw.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.List;
import java.util.function.Consumer;

import uk.co.mivotor.utils.settings.SettingsSection;

/**
 * Simple config pane extension that builds its title out of the title key.
 */
public abstract class KeyedConfigPane extends uk.co.mivotor.utils.e.b.id185793919 {

	private final String titleKey;

	protected KeyedConfigPane(
			final String titleKey,
			final String key,
			final List<SettingsSection> captions,
			final Consumer<SettingsSection> onNextAction) {
		super(key, captions, onNextAction);
		this.titleKey = titleKey;
	}


	@Override
	public final String id1986286646() {
		return uk.co.mivotor.seospider.i18n.Messages.translate(titleKey);
	}

	@Override
	public final String id142006137() {
		return uk.co.mivotor.seospider.i18n.Messages.translateRaw(titleKey);
	}

}
