/*
 * Builds a one-row grid holding the requests-per-minute spinner and a reset button, both acting on
 * the object returned by config.id896187477(). The spinner starts at the stored value, and its
 * listener logs and stores each new value. The grid is built once in the constructor and getNode
 * returns that same node on every call.
 */
package uk.co.mivotor.seospider.ui.crawl_config.a;

import javafx.scene.Node;
import javafx.scene.control.Spinner;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

import org.controlsfx.glyphfont.FontAwesome;

/**
 * Requests-per-minute setting; the spinner allows 1 to 1000, and every change is written straight
 * to the config.
 */
final class RequestsPerMinuteControl
{
	private final seo.spider.config.SystemLevelConfig config;
	private final Node view;
	private final Spinner<Integer> spinner;

	RequestsPerMinuteControl(final seo.spider.config.SystemLevelConfig config)
	{
		this.config = config;
		spinner = new Spinner<>(1, 1000, config.id896187477().id1491090013());
		uk.co.mivotor.utils.bg.fx.controls.SpinnerFormatting.setupIntegerSpinner(spinner);
		spinner.setTooltip(uk.co.mivotor.utils.bg.controls.ControlFactory.tooltip(uk.co.mivotor.seospider.i18n.Messages.translate(
				"configuration.openai.advanced.requests_per_minute.tooltip"), 400.0));
		spinner.valueProperty()
			   .addListener(((value, oldValue, newValue) ->
							{
								uk.co.mivotor.utils.logging.UserEventLogger.logUserAction("changed OpenAI RPM to " + newValue);
								config.id896187477().id1986286646(newValue.intValue());
							}));

		// Only the first column gets growing constraints, so the spinner in column 0 takes any
		// extra width while the button in column 1 keeps its own size.
		final GridPane grid = uk.co.mivotor.utils.bg.controls.ControlFactory.id1986286646(
				new ColumnConstraints[]{uk.co.mivotor.utils.bg.controls.ControlFactory.growingColumn()});
		grid.add(spinner, 0, 0);
		grid.add(new uk.co.mivotor.utils.ui.components.ButtonBuilder()
						 .id1986286646(uk.co.mivotor.utils.messages.UiStrings.translate("button.reset_to_default"))
						 .id1986286646(FontAwesome.Glyph.UNDO)
						 .id1986286646((uk.co.mivotor.utils.progress.Action) () ->
									   {
										   // This log line uses the fixed default of 60, not the
										   // spinner's current value.
										   uk.co.mivotor.utils.logging.UserEventLogger.logUserAction("changed OpenAi RPM to " + 60);
										   // The reset writes 60 to the config and to the spinner;
										   // the spinner listener then writes and logs the same
										   // value again.
										   config.id896187477().id1986286646(60);
										   spinner.getValueFactory().setValue(60);
									   })
						 .id(), 1, 0);

		view = grid;
	}

	final Node getNode()
	{
		return view;
	}
}
