/*
 * Describes a Google account connection that can be authorised, reset and watched for connection
 * changes, with its account files kept by a delegate file manager.
 */
package seo.spider.google.account;

import java.io.IOException;
import java.util.function.Consumer;

import javafx.beans.property.ReadOnlyBooleanProperty;
import uk.co.mivotor.utils.google.service.AccountUserFileManager;

public interface AccountService {
	String getAccountId();

	void authorize(String accountName, Consumer<String> statusConsumer);

	void reset();

	boolean isConnected();

	ReadOnlyBooleanProperty connectedProperty();

	String getDisplayName();

	void storeToken(String oldName, String newName);

	AccountUserFileManager getDelegate();

	/**
	 * The account is moved before the token, so if moveAccount throws IOException, storeToken is
	 * never reached.
	 */
	default void saveAccount(String oldName, String newName) throws IOException {
		getDelegate().moveAccount(oldName, newName);
		storeToken(oldName, newName);
	}
}
