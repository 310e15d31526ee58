/*
 * Backs the language setting. It offers a selector over every id1434253325 value and tracks the
 * choice in selectedLanguage. id284993349 writes that choice through languageSettings. Whether the
 * setting counts as changed comes from comparing the choice with a static defaultLanguage.
 */
package uk.co.mivotor.utils.e.b.b;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.V.a.id1575318163;

public final class LanguageSetting extends uk.co.mivotor.utils.e.b.id499292051
{
	private static final Logger LOG = LogManager.getLogger (LanguageSetting.class);

	/**
	 * Only the constructor assigns this, so it keeps the first instance's language even after a
	 * new one is saved. Saving leaves id1042291041 comparing against that first value.
	 */
	private static final SimpleObjectProperty<uk.co.mivotor.utils.A.id1434253325> defaultLanguage = new SimpleObjectProperty<>();

	private final uk.co.mivotor.utils.A.id185793919 languageSettings;
	private final Window window;
	private final SimpleObjectProperty<uk.co.mivotor.utils.A.id1434253325> selectedLanguage = new SimpleObjectProperty<>();
	private final String description;

	public LanguageSetting (final String description, final uk.co.mivotor.utils.A.id185793919 languageSettings, final Window window, final List<uk.co.mivotor.utils.e.id> enableCriteria)
	{
		super (enableCriteria);

		this.description = description;
		this.languageSettings = languageSettings;
		this.window = window;

		// Each instance starts its selection from the stored language, even when another instance
		// set the shared default earlier.
		final uk.co.mivotor.utils.A.id1434253325 current = this.languageSettings.id1986286646();

		//The default language is static, so it is only set once and shared by all instances

		if (defaultLanguage.isNull().get())
			defaultLanguage.set (current);

		selectedLanguage.set (current);
	}

	@Override
	public Node id()
	{
		return uk.co.mivotor.utils.V.e.id1986286646.id1986286646 (uk.co.mivotor.utils.V.e.id185793919.LANGUAGE);
	}

	@Override
	protected String id499292051()
	{
		return uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.system.language.intro");
	}

	@Override
	public Optional<String> id406866189()
	{
		return Optional.ofNullable (description);
	}

	@Override
	protected Node id1491090013()
	{
		final id1575318163<uk.co.mivotor.utils.A.id1434253325> languages = new id1575318163<> (Arrays.asList (uk.co.mivotor.utils.A.id1434253325.values()), uk.co.mivotor.utils.A.id1434253325::id1986286646);

		languages.id1986286646 (selectedLanguage.get());

		// Every call builds a new selector. The property is unbound from any earlier one before
		// being bound to this one, so only the newest selector drives selectedLanguage.
		selectedLanguage.unbind();
		selectedLanguage.bind (languages.id());

		return new HBox
		(
			10,
			new Label (uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.system.language.language")),
			languages.id1986286646(),
			uk.co.mivotor.utils.V.g.b.id185793919.id1986286646 (Priority.ALWAYS)
);
	}

	/**
	 * Returns true once the language is written. An IOException is logged, reported through a
	 * title and message shown over window, and returns false.
	 */
	@Override
	public boolean id284993349()
	{
		try
		{
			LOG.info (() -> "User selected language: " + selectedLanguage.getValue());
			languageSettings.id1986286646 (selectedLanguage.getValue());

			return true;
		}
		catch (final IOException ex)
		{
			LOG.warn ("Failed to set language: {}", ex, ex);

			uk.co.mivotor.utils.V.c.b.id247932021.id142006137
			(
				window,
				uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.system.language.unable_to_set.title"),
				uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.system.language.unable_to_set.message", ex)
);
		}

		return false;
	}

	@Override
	public String id1986286646()
	{
		return uk.co.mivotor.utils.w.id142006137.id1986286646 ("configuration.system.language.title");
	}

	@Override
	public String id142006137()
	{
		return uk.co.mivotor.utils.w.id142006137.id142006137 ("configuration.system.language.title");
	}

	@Override
	protected BooleanExpression id1042291041()
	{
		// Bound to the defaultLanguage property itself, so the expression is true exactly while
		// the selection differs from the shared default.
		return selectedLanguage.isNotEqualTo (defaultLanguage);
	}
}
