package uk.co.mivotor.utils.api.google;

import java.nio.file.Path;
import java.util.Optional;

import uk.co.mivotor.utils.googledrive.AccountConfigFile;
import uk.co.mivotor.utils.googledrive.AccountPersister;
import uk.co.mivotor.utils.googledrive.GoogleServiceHolder;
import uk.co.mivotor.utils.googledrive.TokenScopes;
import uk.co.mivotor.utils.i18n.Messages;
import uk.co.mivotor.utils.utils.Verdict;

public final class GoogleDriveAccountValidator
{
	private final Path storagePath;
	private final AccountConfigFile accountSource;

	public GoogleDriveAccountValidator(Path storagePath)
	{
		this.storagePath = storagePath;
		this.accountSource = new AccountConfigFile(storagePath);
	}

	public final Verdict validateAccount(String accountName)
	{
		if (accountSource.getAccounts().contains(accountName))
		{
			return Verdict.pass();
		}
		else
		{
			return Verdict.fail(Messages.get("googledrive.invalidaccount"));
		}
	}

	public final Verdict checkPermissions(String accountName)
	{
		AccountPersister persister = AccountPersister.forPath(storagePath).forAccount(accountName);
		Optional<GoogleServiceHolder> holderOpt = persister.getHolder(TokenScopes.driveAndSheetsScopes);
		Verdict verdict = Verdict.pass();
		if (holderOpt.isPresent())
		{
			GoogleServiceHolder holder = holderOpt.get();
			if (!holder.getScopes().containsAll(TokenScopes.driveAndSheetsScopes))
			{
				verdict = Verdict.fail(Messages.get("googledrive.insufficient_permission"));
			}
		}
		else
		{
			verdict = Verdict.fail(persister.getError());
		}
		return verdict;
	}
}
