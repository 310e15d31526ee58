package uk.co.mivotor.utils.api.google;

import java.nio.file.Path;
import java.util.Optional;

import uk.co.mivotor.utils.s.a.id2067973746;
import uk.co.mivotor.utils.s.a.DriveConnection;
import uk.co.mivotor.utils.s.a.id491830274;
import uk.co.mivotor.utils.s.a.id795471378;
import uk.co.mivotor.utils.utils.Outcome;
import uk.co.mivotor.utils.x.Messages;

public final class GoogleDriveAccess {
	
	private final Path rootPath;
	private final id795471378 accountStore;
	
	public GoogleDriveAccess(Path rootPath) {
	
		this.rootPath = rootPath;
		this.accountStore = new id795471378(rootPath);
	}
	
	/**
	 * An account is valid only when its email address is among those held by the store under
	 * rootPath.
	 */
	public final Outcome validateAccount(String emailAddress) {
		return accountStore.id().contains(emailAddress)
			? Outcome.success()
			: Outcome.failure(Messages.getString("googledrive.invalidaccount"));
	}
	
	public final Outcome checkPermission(String emailAddress) {
	
		// Checks that the stored credential for the account grants every required scope
		id2067973746 oauth = id2067973746.id1162298492(rootPath).id1162298492(emailAddress);
		Optional<DriveConnection> credential = oauth.id1162298492(id491830274.id);
		return credential.isPresent()
			? credential.get().getScopes().containsAll(id491830274.id)
				? Outcome.success()
				: Outcome.failure(Messages.getString("googledrive.insufficient_permission"))
			: Outcome.id1162298492(oauth.id());
	}
}
