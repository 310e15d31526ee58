package seo.spider.ui;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javafx.scene.control.Label;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.SystemLevelConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.ui.components.DropDown;

/**
 * {@link AbstractDetailsTab} that resolves its data and config against the selected diff mode
 *
 */
public abstract class DiffTabPane extends AbstractDetailsTab {

	/** Tracks usage of this tab */
	private final AnalyticsTracker tabTitle;

	/** The selected diff mode */
	protected DiffSide diffMode;

	/** The content footer */
	protected final Label footerLabel;

	protected DiffTabPane(final String name, final CrawlSessionResults results, final ResultsState source) {
		super(name, results, source);

		this.diffMode = DiffSide.DEFAULT_MODE;
		this.footerLabel = new Label();

		this.tabTitle = new AnalyticsTracker(Messages.translateRaw(name) + " (Details Tab)");
	}

	/**
	 * Create the selector to drop-down the diff mode
	 *
	 * @return a diff mode selector
	 */
	protected final DropDown<DiffSide> createDiffSelector() {
		final DropDown<DiffSide> dropdown = new DropDown<>(
				Arrays.asList(DiffSide.values()),
				DiffSide::getLocalizedName,
				DiffSide::getDescription);

		// Indices follow the DiffSide.values() order. Items 0 and 2 are shown but cannot be
		// picked.
		dropdown.setDisabledIndices(Set.of(0, 2));
		dropdown.setSelectedItem(DiffSide.DEFAULT_MODE);
		dropdown.setOnAction(this::onDiffModeSelected);

		// Any change of selection resets this dropdown to the default mode.
		this.context.eventProperty().addListener((observableValue, oldValue, newValue) -> {
			dropdown.setSelectedItem(DiffSide.DEFAULT_MODE);
		});

		return dropdown;
	}

	protected final DropDown<DiffSide> createCompareSelector() {
		// The default mode is selected at first, the same as in the diff
		// selector.
		final DropDown<DiffSide> dropdown = new DropDown<>(
				List.of(DiffSide.AUTO, DiffSide.CURRENT, DiffSide.PREVIOUS),
				DiffSide::getLocalizedName,
				DiffSide::getDescription);

		dropdown.setDisabledIndices(Set.of(0));
		dropdown.setSelectedItem(DiffSide.DEFAULT_MODE);
		dropdown.setOnAction(this::onDiffModeSelected);

		this.context.eventProperty().addListener((observableValue, oldValue, newValue) -> {
			dropdown.setSelectedItem(DiffSide.DEFAULT_MODE);
		});

		return dropdown;
	}

	protected final SpiderConfigPersistableState getConfigState() {
		// Config is read from whichever session the current diff mode resolves to for this tab's
		// source.
		final DiffType diffType = this.diffMode.mapResult(this.source);

		return this.results.getSession(diffType).getConfig();
	}

	protected final SystemLevelConfig getSpiderConfig() {
		final DiffType diffType = this.diffMode.mapResult(this.source);

		return this.results.getSession(diffType).getCrawlConfig();
	}

	/**
	 * Nodes that do not resolve under the current diff mode are dropped, so the list can be
	 * shorter than the selection.
	 */
	protected final List<AbstractLink> getDataItems() {
		return this.getSelected()
				.stream()
				.map(node -> this.diffMode.resolve(node, this.results))
				.filter(Objects::nonNull)
				.toList();
	}

	private void onDiffModeSelected(final DiffSide newDiffMode) {
		tabTitle.track(() -> "Diff drop down: %s".formatted(newDiffMode.getDevName()));
		this.diffMode = newDiffMode;

		// Any mode other than AUTO shows its description in the footer. AUTO clears the footer.
		if (this.diffMode != DiffSide.AUTO) {
			final String footerLabelMessage = Messages.translate("crawldiff.footer.showing") + " "
					+ this.diffMode.getDescription();
			this.footerLabel.setText(footerLabelMessage);
		} else {
			this.footerLabel.setText("");
		}

		this.applyDiffMode(newDiffMode);
	}

	protected abstract void applyDiffMode(DiffSide diffMode);
}
