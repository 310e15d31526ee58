/*
 * Sample states, each holding a text looked up by message key when the enum is initialised; DONE
 * holds an empty string.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.helpers;

public enum SampleStatus {

	IDLE(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction.visual.placeholder.idle")),
	DONE(""),
	LOADING(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction.visual.placeholder.loading")),
	ERRORED(uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.custom.extraction.visual.placeholder.error"));

	private final String text;

	SampleStatus(String text) {
		this.text = text;
	}

	public final String getText() {
		return text;
	}

}
