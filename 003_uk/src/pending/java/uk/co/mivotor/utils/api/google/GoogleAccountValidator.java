package uk.co.mivotor.utils.api.google;

import java.nio.file.Path;
import java.util.Optional;

import uk.co.mivotor.utils.googledrive.AccountConfigFile;
import uk.co.mivotor.utils.googledrive.AccountPersister;
import uk.co.mivotor.utils.googledrive.GoogleServiceHolder;
import uk.co.mivotor.utils.googledrive.TokenScopes;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.utils.BooleanWithReason;

public final class GoogleAccountValidator
{
	private final Path storagePath;
	private final AccountConfigFile accountSource;

	public GoogleAccountValidator(Path storagePath)
	{
		this.storagePath = storagePath;
		this.accountSource = new AccountConfigFile(storagePath);
	}

	public final BooleanWithReason validateAccount(String accountName)
	{
		if (accountSource.getAccounts().contains(accountName))
		{
			return BooleanWithReason.createTrue();
		}
		else
		{
			return BooleanWithReason.createFalse(UiStrings.translate("googledrive.invalidaccount"));
		}
	}

	public final BooleanWithReason checkPermissions(String accountName)
	{
		AccountPersister persister = AccountPersister.forPath(storagePath).forAccount(accountName);
		Optional<GoogleServiceHolder> holderOpt = persister.getHolder(TokenScopes.driveAndSheetsScopes);
		BooleanWithReason verdict = BooleanWithReason.createTrue();
		if (holderOpt.isPresent())
		{
			GoogleServiceHolder holder = holderOpt.get();
			if (!holder.getScopes().containsAll(TokenScopes.driveAndSheetsScopes))
			{
				verdict = BooleanWithReason.createFalse(UiStrings.translate("googledrive.insufficient_permission"));
			}
		}
		else
		{
			verdict = BooleanWithReason.createFalse(persister.getError());
		}
		return verdict;
	}
}
