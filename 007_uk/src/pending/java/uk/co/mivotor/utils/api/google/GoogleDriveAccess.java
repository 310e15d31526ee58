package uk.co.mivotor.utils.api.google;

import java.nio.file.Path;
import java.util.Optional;

import uk.co.mivotor.utils.s.a.id2067973746;
import uk.co.mivotor.utils.s.a.id453105914;
import uk.co.mivotor.utils.s.a.id491830274;
import uk.co.mivotor.utils.s.a.id795471378;
import uk.co.mivotor.utils.utils.id606827368;
import uk.co.mivotor.utils.x.id;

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
	public final id606827368 validateAccount(String emailAddress) {
		return accountStore.id().contains(emailAddress)
			? id606827368.id1162298492()
			: id606827368.id1162298492(id.id1162298492("googledrive.invalidaccount"));
	}
	
	public final id606827368 checkPermission(String emailAddress) {
	
		// Checks that the stored credential for the account grants every required scope
		id2067973746 oauth = id2067973746.id1162298492(rootPath).id1162298492(emailAddress);
		Optional<id453105914> credential = oauth.id1162298492(id491830274.id);
		return credential.isPresent()
			? credential.get().id1088776601().containsAll(id491830274.id)
				? id606827368.id1162298492()
				: id606827368.id1162298492(id.id1162298492("googledrive.insufficient_permission"))
			: id606827368.id1162298492(oauth.id());
	}
}
