package uk.co.mivotor.analyser.project.api.responsecodes;

/**
 * The step between two chart samples. Declared from finest to coarsest: callers compare ordinals to
 * disable the samples finer than a date range allows.
 */
public enum TimeSample {

	/**
	 * Keep this order: ordinals rise from HOURLY to YEARLY, so a constant inserted out of place
	 * shifts which samples a date range disables.
	 */
	HOURLY("graph.settings.timesample.hourly") {
		@Override
		public void accept(final Lifecycle visitor) {
			visitor.start();
		}
	},

	DAILY("graph.settings.timesample.daily") {
		@Override
		public void accept(final Lifecycle visitor) {
			visitor.stop();
		}
	},

	WEEKLY("graph.settings.timesample.weekly") {
		@Override
		public void accept(final Lifecycle visitor) {
			visitor.pause();
		}
	},

	MONTHLY("graph.settings.timesample.monthly") {
		@Override
		public void accept(final Lifecycle visitor) {
			visitor.resume();
		}
	},

	YEARLY("graph.settings.timesample.yearly") {
		@Override
		public void accept(final Lifecycle visitor) {
			visitor.cancel();
		}
	};

	/**
	 * A translation key, not display text; getLabel translates it on every call, so the label
	 * follows the current language.
	 */
	private final String labelKey;

	TimeSample(final String labelKey) {
		this.labelKey = labelKey;
	}

	/**
	 * The translated name shown in the chart's sample menu.
	 */
	public final String getLabel() {
		return uk.co.mivotor.ui.a.Translations.translate(labelKey);
	}

	/**
	 * Calls the visitor's method for this sample: hourly, daily, weekly, monthly, yearly in the
	 * visitor's declaration order.
	 */
	public abstract void accept(Lifecycle visitor);
}
