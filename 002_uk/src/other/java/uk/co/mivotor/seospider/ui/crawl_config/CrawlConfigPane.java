package uk.co.mivotor.seospider.ui.crawl_config;

import java.util.Collection;
import java.util.Objects;
import java.util.Optional;

import javafx.beans.binding.BooleanExpression;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Separator;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextFlow;

import seo.spider.config.SpiderConfigPersistableState;

import uk.co.mivotor.seospider.ui.crawl_config.q.a.id247932021;
import uk.co.mivotor.utils.V.g.b.id762949364;
import uk.co.mivotor.utils.e.b.id995128248;

public abstract class CrawlConfigPane extends uk.co.mivotor.utils.e.b.id {
	protected final ConfigContext context;
	private final String titleKey;
	private final TextFlow summary;
	private final BooleanProperty applying;
	private final BooleanProperty active;
	public final BooleanProperty enabled;

	private Region rootNode = null;

	/**
	 * Constructor.
	 *
	 * @param context
	 * 		a configuration context
	 * @param titleKey
	 * 		a resource key used to compute the pane's title
	 * @param summary
	 * 		an already built summary to display at the top of the pane
	 */
	protected CrawlConfigPane(final ConfigContext context, final String titleKey, final TextFlow summary) {
		this.context = context;
		this.titleKey = titleKey;
		this.summary = summary;
		this.enabled = new SimpleBooleanProperty(false);
		this.applying = new SimpleBooleanProperty(false);
		this.active = new SimpleBooleanProperty(false);
	}

	/**
	 * Constructor - will actually build a summary out of the descriptionKey key
	 *
	 * @param context
	 * 		a configuration context
	 * @param titleKey
	 * 		a resource key used to compute the pane's title
	 * @param descriptionKey
	 * 		a resource key used to build a summary shown at the top of the pane
	 */
	protected CrawlConfigPane(final ConfigContext context, final String titleKey, final String descriptionKey) {
		// The description key is resolved to text and turned into a summary flow, which is then
		// passed to the main constructor.
		this(context, titleKey, id762949364.id1986286646(uk.co.mivotor.seospider.w.id1986286646.id1986286646(descriptionKey)));
	}

	/**
	 * Constructor - no summary shown
	 *
	 * @param context
	 * 		a configuration context
	 * @param titleKey
	 * 		a resource key used to compute the pane's title
	 */
	protected CrawlConfigPane(final ConfigContext context, final String titleKey) {
		this.context = context;
		this.titleKey = titleKey;
		this.enabled = new SimpleBooleanProperty(false);
		this.applying = new SimpleBooleanProperty(false);
		this.active = new SimpleBooleanProperty(false);
		// No summary is set, so id945878610() adds no summary or separator above the content.
		this.summary = null;
	}


	/**
	 * <p>Creates the pane - this cannot be customized,</p>
	 *
	 * <p>This method will place the summary (if any) at the top, followed by a separator and a main content whose
	 * definition is left to the implementor by calling {@link CrawlConfigPane#createContent()}.</p>
	 */
	@Override
	public final void id945878610() {
		// Building twice would replace rootNode and rebuild the content, so a second call fails
		// fast instead.
		if (rootNode != null) throw new IllegalStateException("buildUI called twice");
		final var vbox = new VBox(15d);
		// createContent() runs here, before the summary is added, so subclasses may build state in
		// it that later steps rely on.
		final var paneContent = new BorderPane(createContent());

		if (summary != null) {
			summary.setId("config-summary");
			vbox.getChildren().add(summary);
			vbox.getChildren().add(new Separator());
		}

		// This hook runs after the summary and separator are added but before the main content, so
		// anything it inserts sits between them.
		id1986286646(vbox, paneContent);

		vbox.getChildren().add(paneContent);
		VBox.setVgrow(paneContent, Priority.ALWAYS);
		uk.co.mivotor.utils.e.b.id762949364.id1986286646(vbox, this::id185793919);
		rootNode = vbox;
	}


	@Override
	public final Node id2017611188() {
		// Returns the node from id945878610(); it is null until that method has run once, so
		// calling this first throws.
		return Objects.requireNonNull(rootNode, "You must call buildUi() first");
	}


	/**
	 * <p>Method that must be overridden by subclasses to provide the node to be displayed. The returned value can be
	 * anything, a tab pane, a table, whatever.</p>
	 *
	 * @return the content of the pane to be displayed
	 */
	protected abstract Node createContent();

	@Override
	public final id995128248 id995128248() {
		// Tabbed panes skip the item lookup and always report the default visibility.
		if (usesTabs()) {
			return id995128248.id1986286646;
		}

		return visibilityFor(context);
	}

	protected boolean usesTabs() {
		return false;
	}


	@Override
	public void id896187477() {
		final var config = context.config();

		applyState(context.state());

		// Setting applying to true and then straight back to false sends one true change to
		// listeners such as PaneBinding, which apply the state to bound panes.
		applying.set(true);
		applying.set(false);
	}


	@Override
	public boolean id1986286646(final ButtonType type) {
		return true;
	}

	@Override
	public void id142006137(final ButtonType type) {

		// Any button other than Cancel clears the enabled flag; Cancel leaves it as it was.
		if (type != ButtonType.CANCEL) {
			enabled.set(false);
		}
		onClosed();
	}

	final BooleanProperty applyingProperty() {
		return applying;
	}

	@Override
	public final void id1088717679() {
		active.set(true);
		onActivated();
	}

	protected void onActivated() {
	}

	@Override
	public final void id762949364() {
		active.set(false);
		onDeactivated();
	}

	protected void onDeactivated() {}

	protected void onClosed() {}

	final BooleanProperty activeProperty() {
		return active;
	}


	protected void applyState(final SpiderConfigPersistableState state) {
	}

	public final BooleanProperty enabledProperty() {
		return enabled;
	}

	@Override
	public void id1310657467() {
		enabled.set(true);
	}


	/**
	 * Uses the first item whose id1986286646 test passes and returns that item's visibility; with
	 * no match, or no items, the default is returned.
	 */
	protected id995128248 visibilityFor(final ConfigContext configContext) {
		return itemsFor(configContext).stream()
		                                         .filter(uk.co.mivotor.utils.e.id::id1986286646)
		                                         .findFirst()
		                                         .map(uk.co.mivotor.utils.e.id::y_)
		                                         .orElse(id995128248.id1986286646);
	}

	protected Collection<uk.co.mivotor.utils.e.id> itemsFor(final ConfigContext configContext) {
		return id247932021.id1986286646(configContext);
	}


	@Override
	public Optional<String> id406866189() {
		return java.util.Optional.of(seo.spider.e.id142006137.id247932021());
	}


	@Override
	public String id1986286646() {
		return uk.co.mivotor.seospider.w.id1986286646.id1986286646(titleKey);
	}

	@Override
	public String id142006137() {
		return uk.co.mivotor.seospider.w.id1986286646.id142006137(titleKey);
	}

	@Override
	public BooleanExpression id1248119542() {
		return enabled;
	}

}
