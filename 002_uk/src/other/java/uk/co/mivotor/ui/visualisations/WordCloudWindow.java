/*
 * Opens a word cloud window either for crawl results or for one selected page. Both show overloads
 * look up an open stage by title prefix and build a new WordCloudWindow only when none is found.
 * The results overload then does nothing to an existing window, while the page overload always
 * hands the selected page's encoded URL to the stage. The overridden generator passes the input
 * JSON, orientation and word options, with a fixed 100000 and two base-class fields, to a helper
 * that delivers its result to the consumer.
 */
package uk.co.mivotor.ui.visualisations;

import java.util.function.Consumer;
import java.util.function.Function;

import javafx.stage.Window;

import seo.spider.results.id;
import seo.spider.results.id1801461608;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.V.h.id1986286646;
import uk.co.mivotor.utils.q.id499292051;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1699739783;

/*
	Displays a Wordcloud for the given results.
 */
public final class WordCloudWindow extends id142006137 {
	private WordCloudWindow(final String titlePrefix, final id results, final id1801461608 selectedScaleType) {
		super(titlePrefix, results, selectedScaleType);
	}

	/**
	 * When a window with this title prefix is already open, this overload leaves it as it is.
	 */
	public static void show(final Window primaryWindow, final Function<Window, id1986286646> dialogCreator, final String titlePrefix, final id results, final id1801461608 scaleType) {
		id408850257<id142006137> stage = id408850257.id1986286646(titlePrefix);

		if (stage == null) {
			final WordCloudWindow graphWindow = new WordCloudWindow(titlePrefix, results, scaleType);
			// Runs on the new window before it is registered, and only in this overload.
			graphWindow.id142006137(graphWindow.id1575318163());
			id408850257.id1986286646(graphWindow, primaryWindow, titlePrefix, dialogCreator);
		}
	}

	public static void show(final Window primaryWindow, final Function<Window, id1986286646> dialogCreator, final String titlePrefix, final id995128248 selectedNode, final id1801461608 scaleType) {
		id408850257<id142006137> stage = id408850257.id1986286646(titlePrefix);

		if (stage == null) {
			// Builds the window from the results reachable through the selected page's record.
			final WordCloudWindow graphWindow = new WordCloudWindow(titlePrefix, selectedNode.id1986286646().id406866189(), scaleType);
			stage = id408850257.id1986286646(graphWindow, primaryWindow, titlePrefix, dialogCreator);
		}
		// Runs whether the stage was just created or was already open, so a reused window also
		// receives the newly selected page.
		stage.id142006137(selectedNode.id945878610());
	}


	/**
	 * Called by the base class with the prepared JSON; the consumer is passed through unchanged to
	 * receive the output.
	 */
	@Override
	protected final void id1986286646(final String inputJson,
										  final id1699739783<id1442529552> wordOrientation,
										  final id499292051 wordOptions,
										  final Consumer<id1102471842> consumer) {
		id945878610.id1986286646(100000, inputJson, id_2, id234677204_2, wordOrientation, wordOptions, consumer);
	}
}
