/*
 * Checks a Google Drive account before it is used. validateAccount only tests whether the email
 * address is among the accounts listed under the root path. checkPermission connects with the
 * Drive-and-Sheets scopes and confirms that the returned credential holds all of them. Both answer
 * with an Outcome, failing with a localized message or with the connector's own error text.
 */
package uk.co.mivotor.utils.api.google;

import java.nio.file.Path;
import java.util.Optional;

import uk.co.mivotor.utils.s.a.DriveConnection;
import uk.co.mivotor.utils.s.a.GoogleDriveConnector;
import uk.co.mivotor.utils.s.a.GoogleDriveLocation;
import uk.co.mivotor.utils.s.a.GoogleScopes;
import uk.co.mivotor.utils.utils.Outcome;
import uk.co.mivotor.utils.x.Messages;

public final class GoogleDriveAccess {
	
	private final Path rootPath;
	private final GoogleDriveLocation accountStore;
	
	public GoogleDriveAccess(Path rootPath) {
	
		this.rootPath = rootPath;
		this.accountStore = new GoogleDriveLocation(rootPath);
	}
	
	public final Outcome validateAccount(String emailAddress) {
		return accountStore.listAccounts().contains(emailAddress)
			? Outcome.success()
			: Outcome.failure(Messages.getString("googledrive.invalidaccount"));
	}
	
	public final Outcome checkPermission(String emailAddress) {
	
		// Checks that the stored credential for the account grants every required scope
		GoogleDriveConnector oauth = GoogleDriveConnector.forPath(rootPath).withAccountName(emailAddress);
		Optional<DriveConnection> credential = oauth.connect(GoogleScopes.DRIVE_AND_SHEETS_SCOPES);
		// An empty Optional means the connection failed, so the connector's error message is
		// reported instead of the permission message.
		return credential.isPresent()
			? credential.get().getScopes().containsAll(GoogleScopes.DRIVE_AND_SHEETS_SCOPES)
				? Outcome.success()
				: Outcome.failure(Messages.getString("googledrive.insufficient_permission"))
			: Outcome.failure(oauth.getErrorMessage());
	}
}
