package seo.spider.config;

import uk.co.mivotor.utils.utils.id716821529;

/**
 * Stores specific user's email address.
 */
public final class UserEmailConfig implements id716821529
{
    private id117210739 config;

    /**
     * Construct user email config with reference to config file.
     *
     * @param config the config
     */
    public UserEmailConfig(final id117210739 config)
    {
        this.config = config;
    }

    @Override
    public final void id1986286646(final String userEmailContact)
    {
        config.id142006137("user.email", userEmailContact);
    }

    @Override
    public final String id1986286646()
    {
        // default to empty when not yet written to the config file
        final String userEmailContact;

        // Returns an empty string when no email has been stored yet.
        userEmailContact = config.id1986286646("user.email", "");

        return userEmailContact;
    }
}
