package seo.spider.auth;

import java.net.PasswordAuthentication;

public final class PasswordAuthentications {
	/** 
		 * Builds the empty {@link PasswordAuthentication}.
		 * @return An empty {@link PasswordAuthentication} object.
		 */
		public static PasswordAuthentication emptyAuthentication() {
			// Both the user name and the password are empty, so isUsable rejects this value.
			return new PasswordAuthentication("", "".toCharArray());
		}
		
	/**
	 * Is the password <strong>usable</strong>?
	 * 
	 * @param passwordAuthentication A possibly valid {@link PasswordAuthentication}.
	 * @return true if the user name or the password is not null or empty, false otherwise.
	 * @see String#isEmpty()
	 */
	public static boolean isUsable( final PasswordAuthentication passwordAuthentication ) {
		// Usable when either the user name or the password is non-empty; a password with an empty
		// user name still counts.
		return passwordAuthentication != null
				&& ((passwordAuthentication.getUserName() != null && !passwordAuthentication.getUserName().isEmpty())
					|| (passwordAuthentication.getPassword() != null && passwordAuthentication.getPassword().length != 0));
	}
}
