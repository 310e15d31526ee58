package uk.co.mivotor.utils.eula;

public interface EulaCheckerUI {

	/**
	 * Implementations are responsible for asking the user to accept or decline the EULA.
	 *
	 * @param title The title given for the EULA dialog.
	 * @param text The text for the EULA.
	 * @param yesText The text to be displayed on the {@code yes} button, this means that the user has accepted the licence agreement.
	 * @param noText The text to be displayed on the {@code no} button, this means that the user has declined the licence agreement.
	 * @return {@code true} if the user has accepted the EULA, {@code false} if the user has declined.
	 */
	boolean askThemToAccept(String title, String text, String yesText, String noText);
}
