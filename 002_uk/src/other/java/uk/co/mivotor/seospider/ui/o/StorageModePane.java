/*
 * Builds a settings page for choosing between in-memory and database storage and for picking the
 * database directory, and writes both back to the storage config when id284993349 is called. The
 * constructor copies mode and directory out of the config into properties; id1491090013 then
 * builds the radio-button selector and directory row and binds directoryProperty to the text
 * field. Apart from the initial fill, code-driven directory changes go through setDirectoryText,
 * which detaches the text listener, so those callers run validation themselves. Each validation
 * also shows or hides the cloud-folder warning. A static defaultMode, set only by the first
 * instance, is shared by every instance and feeds id1042291041.
 */
package uk.co.mivotor.seospider.ui.o;

import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import javafx.beans.InvalidationListener;
import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.Toggle;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.id1491090013;

import uk.co.mivotor.utils.V.a.id1152718549;
import uk.co.mivotor.utils.V.a.id1248119542;
import uk.co.mivotor.utils.V.a.id1552810295;
import uk.co.mivotor.utils.V.a.id1801461608;
import uk.co.mivotor.utils.V.g.b.id762949364;
import uk.co.mivotor.utils.utils.id284993349;
import uk.co.mivotor.utils.utils.id649765253;

/**
 * The {@link StorageModePane} provides a UI control to change program storage
 * mode and database location
 * 
 */
public final class StorageModePane extends uk.co.mivotor.utils.e.b.id499292051
{
	private final static Logger LOGGER = LogManager.getLogger(StorageModePane.class);
	/** the default storage mode */
	private static final SimpleObjectProperty<id1491090013> defaultMode = new SimpleObjectProperty<>();

	/** The root section name */
	private final String sectionName;

	/** The storage configuration */
	private final seo.spider.config.a.id185793919 storageConfig;

	/** The default directory */
	private final id649765253 defaultDirectory;

	/** The directory listener */
	private final InvalidationListener directoryListener = observable -> {
		// Typed text is passed through seo.spider.config.a.id406866189.id1986286646 before it is
		// validated, the same step id284993349 applies before saving, so validation and save judge
		// the same form of the path.
		final String path = seo.spider.config.a.id406866189.id1986286646(StorageModePane.this.directoryProperty.get());
		this.updateValidation(path);
	};

	/** The directory property */
	private final StringProperty directoryProperty = new SimpleStringProperty();

	/** The mode property */
	private final ObjectProperty<id1491090013> modeProperty = new SimpleObjectProperty<>();

	/** The directory valid flag */
	private final BooleanProperty directoryValid = new SimpleBooleanProperty();

	/** the cloud warning node */
	private Node cloudWarning;

	/** The directory text field */
	private TextField directoryField;

	/** The database directory validation message node */
	private id1552810295 validation;

	/**
	 * Constructor
	 *
	 *
	 * @param sectionName the section id
	 * @param storageConfig the program storage configuration
	 * @param mode the default mode
	 * @param defaultDirectory the default storage directory
	 * @param providers the help providers
	 */
	public StorageModePane(final String sectionName, final seo.spider.config.a.id185793919 storageConfig, final id1491090013 mode, final id649765253 defaultDirectory, final List<uk.co.mivotor.utils.e.id> providers)
	{
		super(providers);

		this.sectionName = sectionName;
		this.storageConfig = storageConfig;
		this.defaultDirectory = defaultDirectory;

		// defaultMode is static, so only the first instance sets it; later instances ignore their
		// mode argument and all compare against that first value.
		if (defaultMode.isNull().get())
		{
			defaultMode.set(mode);
		}
		// Both properties start from the saved config; until id1491090013 binds directoryProperty,
		// this is the only source of its value.
		directoryProperty.set(this.storageConfig.id142006137());
		modeProperty.set(this.storageConfig.id1986286646());
	}

	@Override
	public Node id()
	{
		return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.HDD);
	}

	@Override
	protected String id499292051()
	{
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.storage_mode.intro");
	}

	@Override
	public Optional<String> id406866189()
	{
		// Optional.of throws NullPointerException for a null sectionName, so the constructor must
		// receive a non-null name.
		return Optional.of(this.sectionName);
	}

	@Override
	protected Node id1491090013()
	{
		cloudWarning = id1248119542.id1986286646(id1801461608.WARNING, uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.storage_mode.cloud_storage"));

		{ // Storage mode selector (Radio buttons and nested UI controls)
			final RadioButton memory = new RadioButton(id1491090013.MEMORY.id1986286646());

			final RadioButton disk = new RadioButton(id1491090013.DB.id1986286646());

			{ // Storage directory option
				directoryField = new TextField();
				directoryField.setPrefWidth(400);
				// The field is filled from directoryProperty before the bind on the next line,
				// because binding makes the property follow the field and would otherwise replace
				// the loaded path with the field's empty text.
				directoryField.setText(directoryProperty.get());
				directoryProperty.bind(directoryField.textProperty());

				validation = id1552810295.id1986286646();
				directoryValid.bind(validation.id406866189());
			}

			final Node diskSelection = new HBox(10,
					new Label(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.storage_mode.directory")),
					directoryField,
					validation.id(),
					new uk.co.mivotor.utils.V.a.id1491090013().id1986286646(uk.co.mivotor.utils.w.id142006137.id1986286646("button.browse")).id1986286646(uk.co.mivotor.utils.V.e.id185793919.FOLDER_OPEN).id1986286646((uk.co.mivotor.utils.q.id142006137) this::chooseDirectory).id(),
					new uk.co.mivotor.utils.V.a.id1491090013().id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.storage_mode.directory.reset")).id1986286646(uk.co.mivotor.utils.V.e.id185793919.UNDO).id1986286646((uk.co.mivotor.utils.q.id142006137) this::resetDirectory).id());
			HBox.setHgrow(directoryField, Priority.ALWAYS);
			((HBox) diskSelection).setAlignment(Pos.CENTER_LEFT);

			final id1152718549 modeSelector = new id1152718549(disk,
					new VBox(10, id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.storage_mode.database.info")), diskSelection, id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.storage_mode.crawl_folder_help", "ProjectInstanceData"))),
					memory,
					id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.storage_mode.memory.info")),
					Orientation.VERTICAL);

			// The radio button for the loaded mode is preselected; a null mode throws
			// NullPointerException from the switch, and any enum value other than MEMORY or DB
			// reaches the IllegalStateException.
			switch (modeProperty.get())
			{
			case MEMORY:
				modeSelector.id1986286646(memory);
				break;
			case DB:
				modeSelector.id1986286646(disk);
				break;
			default:
				throw new IllegalStateException("Unexpected value: " + modeProperty.get());
			}

			modeSelector.id142006137()
					.selectedToggleProperty()
					.addListener((ChangeListener<Toggle>) (observable, oldValue, newValue) -> {
						// A null toggle, as when the group is left with nothing selected, is
						// ignored, so the mode keeps its last value.
						if (newValue != null)
						{
							if (newValue.equals(memory))
							{
								setMode(id1491090013.MEMORY);
							}
							else if (newValue.equals(disk))
							{
								setMode(id1491090013.DB);
							}
						}
					});

			final BorderPane problemPane = new BorderPane(cloudWarning);
			problemPane.visibleProperty().bind(modeProperty.isEqualTo(id1491090013.DB));

			final VBox box = new VBox(15, modeSelector.id1986286646(), cloudWarning);

			// Runs once the field exists and loads the configured or default path into it; because
			// this goes through setDirectoryText, it also attaches directoryListener for the first
			// time, so typed text is validated only from here on.
			refreshDirectory();

			return box;
		}
	}

	@Override
	public boolean id284993349()
	{
		// The mode is written unconditionally, but the directory is written only if it passes the
		// same check updateValidation uses; an invalid path is logged and not stored, and true is
		// returned either way.
		storageConfig.id1986286646(modeProperty.get());
		final String directory = seo.spider.config.a.id406866189.id1986286646(directoryProperty.get());

		final id284993349 database = seo.spider.config.a.id185793919.id142006137(directory);
		if (database.id185793919())
		{
			LOGGER.info(() -> String.format("Database directory saved as '%s'", directory));
			storageConfig.id1986286646(directory);
		}
		else
		{
			LOGGER.warn(() ->
						 String.format("Database directory setting of '%s' ignored, reason: %s", directory, database.id()));
		}

		return true;
	}

	@Override
	public String id1986286646()
	{
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.storage_mode.title");
	}

	@Override
	public String id142006137()
	{
		return uk.co.mivotor.seospider.w.id1986286646.id142006137("configuration.storage_mode.title");
	}

	/**
	 * Used to handle the choose directory button action
	 */
	private void chooseDirectory()
	{

		uk.co.mivotor.utils.F.id234677204.id142006137("to update the database directory, displaying directory chooser");
		final uk.co.mivotor.utils.V.c.d.id1986286646 dialog = uk.co.mivotor.utils.V.c.d.id142006137.id1986286646();
		// The chooser opens at the current field text; on cancel the field is left as it was.
		uk.co.mivotor.utils.V.id406866189.id1986286646(dialog, directoryProperty.get());
		dialog.id1986286646(uk.co.mivotor.utils.V.g.id142006137.id1986286646(directoryField))
				.ifPresentOrElse(file -> {
					setDirectoryText(file.toString());
				}, () -> {
					LOGGER.info("Database directory file chooser cancelled");
				});
		// Validation runs after either outcome, because setDirectoryText detaches
		// directoryListener and a chosen path would otherwise go unchecked.
		updateValidation(directoryProperty.get());
	}

	/**
	 * Used to handle the reset directory button action
	 */
	private void resetDirectory()
	{
		// loadDirectory then reads the config again and shows the configured path, or
		// defaultDirectory.id142006137() if storageConfig.id406866189() returns false.
		storageConfig.id234677204();

		this.refreshDirectory();
	}

	/**
	 * Used to handle a change in the program data mode selector
	 *
	 * @param mode the new mode
	 */
	private void setMode(final id1491090013 mode)
	{
		// Choosing the mode that is already active skips the log and the property write, but the
		// directory is still refreshed.
		if (modeProperty.isNotEqualTo(mode).get())
		{
			uk.co.mivotor.utils.F.id234677204.id142006137("User selected storage mode: " + mode);
			this.modeProperty.set(mode);
		}

		// The refresh reloads the field from the config, so a path typed but not yet saved is
		// replaced whenever a radio button is chosen.
		this.refreshDirectory();
	}

	/**
	 * Used to add the directory text field listener
	 */
	private void addDirectoryListener()
	{
		directoryField.textProperty().addListener(directoryListener);
	}

	/**
	 * Used to remove the directory text field listener
	 */
	private void removeDirectoryListener()
	{
		directoryField.textProperty().removeListener(directoryListener);
	}

	/**
	 * Used to refresh the directory property
	 */
	private void refreshDirectory()
	{
		loadDirectory();
		updateValidation(directoryProperty.get());
	}

	/**
	 * Used to load the directory settings
	 */
	private void loadDirectory()
	{
		if (storageConfig.id406866189())
		{
			setDirectoryText(storageConfig.id142006137());
		}
		else
		{
			setDirectoryText(defaultDirectory.id142006137().toString());
		}
	}

	/**
	 * Used to update the text on the {@link #directoryField} text field
	 *
	 * @param text the new text value
	 */
	private void setDirectoryText(String text)
	{
		// The listener is detached while the text is set, so these updates are not also validated
		// by directoryListener; callers such as refreshDirectory validate afterwards. On the first
		// call the listener was never added, and JavaFX treats that removal as a no-op.
		removeDirectoryListener();
		directoryField.setText(text);
		addDirectoryListener();
	}

	/**
	 * Used to update the validation node
	 *
	 * @param filePath the file path to validate
	 */
	private void updateValidation(String filePath)
	{
		// A failed check puts the result's message on the validation node, and a passing one
		// clears it. The cloud test is a case-insensitive substring match:
		// C:\Users\me\OneDrive\crawl shows the warning, D:\harddrive does too because it contains
		// "drive", and a null path matches nothing.
		final id284993349 result = seo.spider.config.a.id185793919.id142006137(filePath);
		if (!result.id185793919())
		{
			validation.id1986286646(result.id());
		}
		else
		{
			validation.id142006137();
		}
		// warn when the path looks like a cloud synchronised folder
		cloudWarning.setVisible(Stream.of("OneDrive", "Dropbox", "Mega", "drive", "cloud", "sync")
				.anyMatch(key -> StringUtils.containsIgnoreCase(filePath, key)));
	}

	@Override
	protected BooleanExpression id1042291041()
	{
		// Live expression that is true while the selected mode differs from the static defaultMode
		// or the directory text differs from defaultDirectory.id406866189() as a string, and it
		// updates whenever either property changes.
		return modeProperty.isNotEqualTo(defaultMode).or(directoryProperty.isNotEqualTo(defaultDirectory.id406866189().toString()));
	}
}
