/*
 * Marks a request as a countries query built by CountriesApiRequestBuilder. It equals only other
 * CountriesApiRequest instances with matching fields, and like its parent it throws from hashCode.
 */
package uk.co.mivotor.analyser.project.api;

public final class CountriesApiRequest extends ApiRequest
{
    protected CountriesApiRequest(final CountriesApiRequestBuilder builder)
    {
        super(builder);
    }

    @Override
    public final int hashCode()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        if (!(obj instanceof CountriesApiRequest))
        {
            return false;
        }

        return super.equals(obj);
    }

    @Override
    public final String toString()
    {
        return "CountriesApiRequest [" + super.toString() + "]";
    }
}
