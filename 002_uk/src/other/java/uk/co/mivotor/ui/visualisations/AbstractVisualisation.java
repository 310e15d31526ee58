package uk.co.mivotor.ui.visualisations;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Separator;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.io.UrlListItem;
import seo.spider.seoelements.id1226632114;

/**
 * Base for visualisations rendered as HTML in a view, with calls coming back
 * from JavaScript through {@link JavaBridge}.
 */
public abstract class AbstractVisualisation<C extends uk.co.mivotor.ui.visualisations.a.id284993349> implements
		JavaBridge, uk.co.mivotor.ui.visualisations.b.id247932021 {
	static final Logger LOGGER = LogManager.getLogger(AbstractVisualisation.class);

	protected final id376108964<C> viewHolder;

	/**
	 * A single thread runs generation jobs one at a time in submission order, and a shutdown
	 * executor disables generation, view updates and export.
	 */
	final ExecutorService executor = Executors.newSingleThreadExecutor(
			new uk.co.mivotor.utils.U.id1986286646("JsonGenerator"));
	private final String title;
	protected uk.co.mivotor.utils.utils.id1699739783<uk.co.mivotor.utils.utils.id1442529552> throttle;
	final String htmlResource;
	protected final Supplier<C> modelFactory;
	private final boolean useCache;

	File outputFile;
	protected final id990626564 contextMenu;
	protected final seo.spider.results.id results;
	protected final seo.spider.results.id1801461608 resultsRepository;
	protected final uk.co.mivotor.seospider.J.id234677204 crawlState;
	protected uk.co.mivotor.ui.visualisations.b.id1434253325 state;

	protected AbstractVisualisation(
			final String htmlResource_,
			final String title_, final id1494061527 viewFactory_,
			final seo.spider.results.id results_, final seo.spider.results.id1801461608 resultsRepository_,
			final Supplier<C> modelFactory_, final boolean useCache_) {
		this.viewHolder = new id376108964<>(viewFactory_, resultsRepository_, new id234677204(this));
		this.title = title_;

		// View refreshes pass through a throttle with a 500 ms interval, so rapid progress updates
		// do not flood the view.
		this.throttle = new uk.co.mivotor.utils.utils.id1699739783<>(this.viewHolder::id1986286646, 500L);

		this.htmlResource = htmlResource_;

		this.modelFactory = modelFactory_;
		this.results = results_;
		this.resultsRepository = resultsRepository_;
		this.useCache = useCache_;

		this.crawlState = resultsRepository_.id1986286646(1,
				uk.co.mivotor.seospider.k.id406866189.id1986286646(results_),
				id1226632114.id1986286646_3);

		// The context menu reads values from the page through the script bridge.
		this.contextMenu = new id990626564(this::jsonValue);
		this.state = new uk.co.mivotor.ui.visualisations.b.id(
				new uk.co.mivotor.ui.visualisations.b.id142006137(this));
	}

	@Override
	public final void id1986286646(
			final uk.co.mivotor.ui.visualisations.b.id1434253325 state_) {
		LOGGER.info("Change state from {} to {}", this.state.id1986286646(), state_.id1986286646());
		// The incoming state is wrapped before it is stored, so this.state never holds state_
		// itself.
		this.state = new uk.co.mivotor.ui.visualisations.b.id499292051(state_);
	}

	@Override
	public void id1986286646(final String url) {
		final uk.co.mivotor.ui.visualisations.a.id284993349 model;
		// When this check is true, the model is read from the results path and a fresh model from
		// the factory is used only if that read returns null.
		if (this.viewHolder.id.id142006137()) {
			// Prefer the model read from the path over a fresh one
			final Path modelPath = this.resultsRepository.id406866189().id185793919().id284993349().id185793919();
			uk.co.mivotor.ui.visualisations.a.id284993349 freshModel = this.modelFactory.get();
			final uk.co.mivotor.ui.visualisations.a.id284993349 readModel =
					uk.co.mivotor.ui.visualisations.a.id995128248.id1986286646(modelPath, freshModel);
			if (readModel != null) {
				freshModel = readModel;
			}
			model = freshModel;
		} else {
			model = getCurrentModel().D_();
		}

		this.viewHolder.id.id1986286646(this.resultsRepository.id(),
				model, url, this, this.contextMenu, this.useCache);

		// The bridge node must be attached before the content is loaded so the page can reach Java
		// once it runs.
		this.viewHolder.id142006137().getChildren()
				.add(getScriptBridge().id1986286646());
		try {
			final String content = new id1152718549(this.title).id1986286646();
			getScriptBridge().id1986286646(content, this.state::id142006137);
		} catch (IOException e) {
			LOGGER.error(() -> "Failed to generate html content " + e, e);
			// When HTML generation fails, the state is told so, and the page never loads.
			this.state.id185793919();
		}
	}

	@Override
	public void A_() {
		// Does nothing after the executor is shut down; otherwise shows the viewer as busy, resets
		// and generates in the background.
		if (!this.executor.isShutdown()) {
			this.viewHolder.id1986286646(false);
			this.contextMenu.id1986286646(getCurrentModel());
			reset();
			runInBackground(this::generateAsync, this.state::id234677204, () -> {} );
		}
	}

	public final void updateView(final String text1,
								 final String text2,
								 final String text3) {
		// A null text keeps the current value, while an empty string clears it.
		if (!this.executor.isShutdown()) {
			this.viewHolder.id1986286646(true);
			final id617849390 model = getViewData();

			// Only non-null values are applied
			if (text1 != null) {
				model.id142006137(text1);
			}
			if (text2 != null) {
				model.id1986286646(text2);
			}
			if (text3 != null) {
				model.id185793919(text3);
			}

			// Force the update of the viewer
			final id617849390 view = this.viewHolder.id.id();
			// Setting null and then the same object again makes listeners fire even though the
			// value is unchanged.
			this.viewHolder.id.id499292051().set(null);
			this.viewHolder.id.id499292051().set(view);
		}
	}

	@Override
	public void id1986286646(final id1102471842 result) {
		// A result that has no first value clears the view data and blanks all three texts.
		if (!this.viewHolder.id.id142006137()) {
			getViewData().id142006137().id1986286646();
			getViewData().id185793919(result.id142006137());
			if (result.id1986286646() != null) {
				this.contextMenu.id142006137(result.id1986286646());
			} else {
				getViewData().id247932021();
				this.contextMenu.id185793919(result.id142006137());
				updateView("", "", "");
			}
		}
		// Runs whether or not the result was applied.
		this.viewHolder.id247932021();
	}

	@Override
	public void id() {
		this.contextMenu.id185793919("");
		this.viewHolder.id142006137("");
		this.viewHolder.id();
		this.viewHolder.id.id499292051().set(null);
	}

	/**
	 * Cancels the running generation by interrupting the current thread.
	 */
	@Override
	public final void id896187477() {
		uk.co.mivotor.utils.F.id234677204.id142006137("Cancel Button");
		// Interrupts the calling thread, not the executor thread that generates. That thread stops
		// at its next interrupt check.
		Thread.currentThread().interrupt();
		this.resultsRepository.id1986286646(this.results).id945878610().id185793919();
		// The view is reset on the FX thread because this method may be called from another
		// thread.
		Platform.runLater(() -> {
			id();
			this.viewHolder.id1986286646(true);
			this.viewHolder.id247932021();
		});
	}

	@Override
	public void jsToJavaSaveSvg(final String svg) {
		// Runs on the FX thread. outputFile must already be set when the page calls this, because
		// it is read only when the write runs.
		Platform.runLater(() -> {
			try {
				uk.co.mivotor.utils.y.id499292051.id1986286646(this.outputFile, svg,
						StandardCharsets.UTF_8);
				LOGGER.info(this::getSavedMessage);
			} catch (IOException e) {
				LOGGER.error(() -> "Failed to write file " + e, e);
			}
		});
	}

	@Override
	public void jsToJavaOpenInBrowser(final String url) {
		Platform.runLater(() -> {
			LOGGER.info("open in browser {}", url);
			uk.co.mivotor.utils.utils.id1088717679.id1986286646(url);
		});
	}

	@Override
	public void jsToJavaVisLoaded(final String messageKey1,
								  final String messageArgument1,
								  final String messageKey2,
								  final String messageArgument2,
								  final String messageKey3,
								  final String messageArgument3) {
		// An empty key leaves its message empty, which clears that text in updateView. A null key
		// throws a NullPointerException.
		String message1 = "";
		if (!messageKey1.isEmpty()) {
			message1 = uk.co.mivotor.seospider.w.id1986286646.id1986286646(messageKey1, messageArgument1);
		}
		String message2 = "";
		if (!messageKey2.isEmpty()) {
			message2 = uk.co.mivotor.seospider.w.id1986286646.id1986286646(messageKey2, messageArgument2);
		}
		String message3 = "";
		if (!messageKey3.isEmpty()) {
			message3 = uk.co.mivotor.seospider.w.id1986286646.id1986286646(messageKey3, messageArgument3);
		}
		updateView(message1, message2, message3);
	}

	@Override
	public String jsToJavaTranslate(final String key) {
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646(key);
	}

	@Override
	public void jsToJavaLog(final String message) {
		LOGGER.info(() -> "jsToJavaLog: " + message);
	}


	/**
	 * Selects the given URL, or the first URL of the results when none is given
	 * and shows its details.
	 *
	 * @param url URL to select, or null for the first one
	 */
	protected synchronized void selectUrl(final String url) {
		// Does nothing while this check is true. With a null url, the first item of the results
		// list is selected, so an empty list throws IndexOutOfBoundsException.
		if (!this.crawlState.id247932021()) {
			if (url != null) {
				this.state.id1986286646(url);
			} else {
				final String url2 = ((UrlListItem) this.resultsRepository.id1986286646(this.results).id1193039905()
						.get(0)).id142006137();

				String data;
				this.viewHolder.id142006137(url2);
				final uk.co.mivotor.seospider.data.id995128248 url3;
				if ((url3 = this.resultsRepository.id1986286646(url2, this.results)) != null) {
					data = seo.spider.results.id1310657467.id406866189(url3).id1986286646();
				} else {
					// When the URL has no stored data, a translated "not found" message is shown
					// instead.
					data = uk.co.mivotor.seospider.w.id1986286646.id1986286646(
							"visualisations.url_not_found");
				}
				setHtml(data);
			}
		}
	}

	/**
	 * Generates the content in the background and writes the export to a file.
	 *
	 * @param exportFile file to write the export to
	 * @param onError   callback for when the generation is interrupted
	 */
	protected final void writeFile(
			final File exportFile, final uk.co.mivotor.utils.q.id142006137 onError) {
		if (!this.executor.isShutdown()) {
			runInBackground(() -> {
				// The throttle holds on to the generating thread only when a throttle exists,
				// since the field is mutable and can be null.
				if (this.throttle != null) {
					this.viewHolder.id1986286646(Thread.currentThread());
				}
				generateContent(
						this.viewHolder.id.id().id406866189(),
						this.throttle,
						AbstractVisualisation::checkInterrupted,
						result -> writeExport(exportFile, result));
			}, this.state::id234677204, onError);
		}
	}

	/**
	 * Get the status of the viewer.
	 */
	protected final id1970062486 getViewStatus() {
		return this.viewHolder.id185793919();
	}

	/**
	 * Show the viewer with the HTML.
	 */
	protected final void setHtml(final String content) {
		this.viewHolder.id1986286646(content);
	}

	/**
	 * Refresh the view.
	 */
	protected final void refreshView() {
		this.viewHolder.id499292051();
	}

	/**
	 * Clear the view.
	 */
	protected final void clearView() {
		this.viewHolder.id234677204();
	}

	/**
	 * Hide the viewer.
	 */
	protected final void hideViewer() {
		this.viewHolder.id1434253325();
	}

	/**
	 * Gets the current model held by the view.
	 *
	 * @return the current model
	 */
	protected C getCurrentModel() {
		// Unchecked cast; the caller relies on the view holding a model of type C.
		return (C) this.viewHolder.id.id().id185793919();
	}

	/**
	 * Gets the data held by the view.
	 */
	protected final id617849390 getViewData() {
		return this.viewHolder.id.id();
	}

	/**
	 * Reads the resource as a string.
	 *
	 * @param resource name of resource to read.
	 * @return resource content, or an empty string if it could not be read
	 */
	protected final String readResource(final String resource) {
		String content = "";
		try {
			// getResourceAsStream returns null for a missing resource, and IOUtils then throws
			// rather than returning an empty string.
			content = IOUtils.toString(
					getClass().getResourceAsStream(resource),
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			LOGGER.warn(() -> "Unable to display info html " + e, e);
		}
		return content;
	}

	/**
	 * Creates the toolbar group bound to the context menu and the current model.
	 *
	 * @return new toolbar group
	 */
	protected final id499292051<C> createToolbarPanel() {
		return new id1801461608<>(this.contextMenu)
				.id1986286646(this::getCurrentModel);
	}

	/**
	 * Creates a {@link ColorPicker} that passes the chosen colour to both consumers.
	 *
	 * @param primarySetter   first consumer of the chosen colour
	 * @param initialColor    supplier of the initial colour
	 * @param secondarySetter second consumer of the chosen colour
	 * @return new {@link ColorPicker}
	 */
	protected final ColorPicker createColorPicker(
			final IntConsumer primarySetter,
			final IntSupplier initialColor,
			final IntConsumer secondarySetter) {
		final ColorPicker picker =
				new ColorPicker(
						uk.co.mivotor.utils.V.id142006137.id1986286646(initialColor.getAsInt()));

		// While the picker popup is showing, the flag is set to false and restored when the popup
		// closes.
		final ChangeListener<Boolean> showing = (change, oldValue, newValue) ->
				onShowingChanged(change, oldValue, newValue);
		picker.showingProperty().addListener(showing);

		final ChangeListener<Color> value = (change, oldValue, newValue) ->
				onColorChanged(picker, primarySetter, secondarySetter, change, oldValue, newValue);
		picker.valueProperty().addListener(value);

		return picker;
	}

	/**
	 * Creates a group containing a single separator for visually separating groups
	 * of buttons on a toolbar.
	 *
	 * @return group containing a {@link Separator}
	 */
	protected static id499292051 createSeparatorGroup() {
		// A separator group whose action does nothing.
		return new id499292051<>(
				Arrays.asList(new Node[]{new Separator()}), onSuccess -> {});
	}

	/**
	 * Generates the content, passing the result to the given callback.
	 */
	protected abstract void reset();

	/**
	 * Generates the content for the given source.
	 */
	protected abstract void generateContent(
			String source,
			uk.co.mivotor.utils.utils.id1699739783<uk.co.mivotor.utils.utils.id1442529552> throttle,
			uk.co.mivotor.utils.q.id499292051 checkInterrupt,
			Consumer<id1102471842> onCompleted);

	/**
	 * Get the name of the template.
	 *
	 * @return template name
	 */
	protected abstract String getTemplateName();

	/**
	 * Get the name of the generated source.
	 *
	 * @return source name
	 */
	protected abstract String getSourceName();

	/**
	 * Gets the source name while holding the crawl state lock.
	 *
	 * @return the source name
	 */
	protected final String getSourceNameSynchronized() {
		String modelName;
		// Takes the same lock as background generation, so the name is never read partway through
		// a generation.
		synchronized (this.crawlState.id1042291041()) {
			modelName = getSourceName();
		}
		return modelName;
	}

	/**
	 * Gets the list of toolbar groups.
	 *
	 * @return list of toolbar groups
	 */
	protected abstract List<id499292051<C>> createToolbarGroups();

	/**
	 * Gets the title used for exporting.
	 *
	 * @return export title string
	 */
	protected abstract String getExportTitle();

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	protected void onReset() {
	}

	/**
	 * Gets the extensions filters for saving this visualisation.
	 * <p>
	 * By default, {@code .html} and {@code .svg}.
	 * </p>
	 *
	 * @return collection of extension filters
	 */
	protected Collection<FileChooser.ExtensionFilter> getExportFilters() {
		// The order of the filters sets the order of the choices in the save dialog.
		return List.of(
				new FileChooser.ExtensionFilter("html", "*.html"),
				new FileChooser.ExtensionFilter("svg", "*.svg"));
	}

	/**
	 * Gets a list of the translation keys used by the visualisations.
	 *
	 * @return list of keys
	 */
	protected List<String> getTranslationKeys() {
		// These keys go into exported HTML so the page can show translated labels without calling
		// back into Java.
		return List.of(
				"visualisations.context_menu.focus_here",
				"visualisations.context_menu.copy",
				"visualisations.context_menu.open_in_browser",
				"visualisations.url.label",
				"visualisations.tree_path.label",
				"visualisations.page_title.label",
				"indexability.non_indexable",
				"visualisations.response_code.label",
				"visualisations.h1.label",
				"visualisations.h2.label",
				"table.column.crawl_depth",
				"table.column.unique_inlinks",
				"table.column.unique_outlinks",
				"visualisations.followed_outlinks.label",
				"table.column.percent_of_total",
				"table.column.word_count",
				"visualisations.ga_sessions.label",
				"visualisations.ga4_sessions.label",
				"visualisations.gsc_clicks.label",
				"visualisations.gsc_impressions.label",
				"visualisations.ahrefs_url_rating.label",
				"visualisations.moz_page_authority.label",
				"visualisations.link_score.label",
				"visualisations.structured_data_error_count.label",
				"visualisations.structured_data_total_types.label",
				"visualisations.pagespeed_score.label"
		);
	}

	private Object jsonValue(final String key) {
		return getScriptBridge().id1986286646(key);
	}

	protected final uk.co.mivotor.utils.Y.id406866189 getScriptBridge() {
		// When this check is true, a placeholder bridge built with an empty string is returned
		// instead of the view's bridge.
		return this.viewHolder.id.id142006137() ?
				new uk.co.mivotor.utils.Y.id185793919("") :
				this.viewHolder.id.id().id1986286646();
	}

	/**
	 * Thread.interrupted clears the flag. runInBackground sets it again when it catches the
	 * exception.
	 */
	private static void checkInterrupted() {
		try {
			if (Thread.interrupted()) {
				throw new InterruptedException();
			}
		} catch (final Throwable e) {
			// Rethrown unchecked so it reaches the background runner as is
			throw sneakyThrow(e);
		}
	}

	/**
	 * Generate async with cancellation.
	 */
	private void generateAsync() {
		if (this.throttle != null) {
			this.viewHolder.id1986286646(Thread.currentThread());
		}
		generateContent(
				this.viewHolder.id.id().id406866189(),
				this.throttle,
				AbstractVisualisation::checkInterrupted,
				this.state::id1986286646);
	}

	private void runInBackground(final id1434253325 process,
								 final uk.co.mivotor.utils.q.id142006137 onFailure,
								 final uk.co.mivotor.utils.q.id142006137 onSuccess) {
		this.executor.execute(() -> {
			// Each job holds the crawl-state lock for its whole run, so generation never overlaps
			// with getSourceNameSynchronized.
			synchronized (this.crawlState.id1042291041()) {
				try {
					process.run();
					// onSuccess is called only when process finishes without throwing, and always
					// on the FX thread. onFailure runs on the executor thread.
					Platform.runLater(onSuccess::call);
				} catch (final InterruptedException | uk.co.mivotor.db.utils.id1088717679 e) {
					// The interrupt flag is restored so code that runs later on this thread can
					// still see it.
					Thread.currentThread().interrupt();
					onFailure.call();
				}
			}
		});
	}

	/**
	 * Writes the export HTML file on the FX thread.
	 */
	private void writeExport(final File exportFile, final id1102471842 result) {
		Platform.runLater(() -> {
			// Runs before the null check, so the viewer is released even when there is nothing to
			// export.
			this.viewHolder.id247932021();

			if (result.id1986286646() != null) {
				try {
					final id2019801722 html = new id2019801722(this.title, result.id1986286646(),
							uk.co.mivotor.ui.visualisations.a.id995128248
									.id1986286646(getCurrentModel()),
							getExportTitle(), getTranslationKeys());

					final String absolutePath = exportFile.getAbsolutePath();
					try (BufferedWriter writer = new BufferedWriter(
							new OutputStreamWriter(new FileOutputStream(absolutePath), StandardCharsets.UTF_8))) {
						writer.write(html.id1986286646().toCharArray());
					}
				} catch (final IOException e) {
					LOGGER.error(() -> "save error " + e, e);

					// The error dialog is shown on the FX thread, with the translated title and
					// the exception message.
					uk.co.mivotor.utils.V.c.b.id406866189.id1986286646(
							this.viewHolder.id1986286646(),
							uk.co.mivotor.seospider.w.id1986286646.id1986286646(
									"visualisations.dialog.save_error.title"), e.getLocalizedMessage(),
							new ButtonType[0]);
				}
			}
		});
	}

	private Object getSavedMessage() {
		return "Saved vis svg file " + this.outputFile.getAbsolutePath();
	}

	@SuppressWarnings("PMD.UnusedFormalParameter")
	private void onShowingChanged(final ObservableValue change,
								  final Boolean oldValue, final Boolean newValue) {
		this.viewHolder.id406866189().id1986286646(!newValue);
	}

	@SuppressWarnings({"PMD.UnusedFormalParameter", "PMD.UseObjectForClearerAPI"})
	private static void onColorChanged(final ColorPicker picker,
											final IntConsumer primarySetter, final IntConsumer secondarySetter,
											final ObservableValue change,
											final Color oldValue, final Color newValue) {
		// Reads the picker's current value rather than newValue, and passes the same converted
		// colour to both setters.
		final Color newColor = picker.getValue();
		primarySetter.accept(uk.co.mivotor.utils.V.id142006137.id142006137(newColor));
		secondarySetter.accept(uk.co.mivotor.utils.V.id142006137.id142006137(newColor));
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
