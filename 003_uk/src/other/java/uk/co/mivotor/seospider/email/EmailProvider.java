package uk.co.mivotor.seospider.email;

/**
 * Enumerates supported email providers and labels.
 */
public enum EmailProvider {
	/**
	 * NONE has a null label; createNotifier rejects it with IllegalArgumentException.
	 */
	NONE(null),
	OUTLOOK("Outlook"),
	OFFICE365("Office365"),
	/**
	 * Gmail.
	 */
	GMAIL("Gmail");

	/**
	 * Human-readable label.
	 */
	private final String label;

	EmailProvider (String label) {
		this.label = label;
	}

	public final String getLabel () {
		return label;
	}
}
