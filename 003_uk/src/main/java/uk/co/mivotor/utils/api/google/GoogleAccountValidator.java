package uk.co.mivotor.utils.api.google;

import java.nio.file.Path;
import java.util.Optional;

import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.s.a.DriveConnection;
import uk.co.mivotor.utils.s.a.GoogleDriveConnector;
import uk.co.mivotor.utils.s.a.GoogleDriveLocation;
import uk.co.mivotor.utils.s.a.GoogleScopes;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * validate only looks the name up among stored accounts. validateAccount also connects and checks
 * the granted scopes.
 */
public final class GoogleAccountValidator
{
	private final Path storagePath;
	private final GoogleDriveLocation accountSource;

	public GoogleAccountValidator(Path storagePath)
	{
		this.storagePath = storagePath;
		this.accountSource = new GoogleDriveLocation(storagePath);
	}

	public final ValidationResult validate(String accountName)
	{
		if (accountSource.listAccounts().contains(accountName))
		{
			return ValidationResult.valid();
		}
		else
		{
			return ValidationResult.invalid(UiStrings.translate("googledrive.invalidaccount"));
		}
	}

	public final ValidationResult validateAccount(String accountName)
	{
		GoogleDriveConnector persister = GoogleDriveConnector.forPath(storagePath).withAccountName(accountName);
		Optional<DriveConnection> holderOpt = persister.connect(GoogleScopes.DRIVE_AND_SHEETS_SCOPES);
		// Starts valid and is replaced only by a failed connection or by a missing scope.
		ValidationResult verdict = ValidationResult.valid();
		if (holderOpt.isPresent())
		{
			DriveConnection holder = holderOpt.get();
			// Extra granted scopes are allowed. Only a missing requested scope makes the account
			// invalid.
			if (!holder.getScopes().containsAll(GoogleScopes.DRIVE_AND_SHEETS_SCOPES))
			{
				verdict = ValidationResult.invalid(UiStrings.translate("googledrive.insufficient_permission"));
			}
		}
		else
		{
			// After a failed connect, the connector's own error message becomes the reason.
			verdict = ValidationResult.invalid(persister.getErrorMessage());
		}
		return verdict;
	}
}
