/*
 * Identifies a Search Console account by user name plus a site URL chosen within it. Equality and
 * hashing use both fields, so two configs match only when user and site both agree.
 */
package seo.spider.google.searchconsole;

import java.util.Objects;

import uk.co.mivotor.utils.google.auth.UserNameHolder;

public class GSCAccountConfig implements UserNameHolder
{
    private static final long serialVersionUID = 1L;
    private String mAccountUserName;
    private final String mSiteUrl;

    /**
     * Defaults both fields to empty strings rather than null.
     */
    public GSCAccountConfig()
    {
        this.mAccountUserName = "";
        this.mSiteUrl = "";
    }

    public GSCAccountConfig( final String userName, final String siteUrl )
    {
        this.mAccountUserName = userName;
        this.mSiteUrl = siteUrl;
    }

    @Override
    public final String getUserName()
    {
        return mAccountUserName;
    }

    /**
     * The user name is mutable while the site URL is final; changing it changes hashCode, so a
     * config must not be renamed while it is a key in a hash-based collection.
     */
    @Override
    public final void setUserName( final String userName )
    {
        this.mAccountUserName = userName;
    }

    public String getSiteUrl()
    {
        return mSiteUrl;
    }

    @Override
    public boolean equals( final Object obj )
    {
        if( this == obj )
        {
            return true;
        }

        if( !(obj instanceof GSCAccountConfig) )
        {
            return false;
        }

        final GSCAccountConfig other = (GSCAccountConfig) obj;
        // Objects.equals tolerates nulls, which the two-argument constructor does not reject.
        return Objects.equals( mAccountUserName, other.mAccountUserName ) &&
               Objects.equals( mSiteUrl, other.mSiteUrl );
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( mAccountUserName, mSiteUrl );
    }

    @Override
    public String toString()
    {
        return "GSCAccountConfig [mAccountUserName=" + mAccountUserName + ", mSiteUrl=" + mSiteUrl + "]";
    }
}
