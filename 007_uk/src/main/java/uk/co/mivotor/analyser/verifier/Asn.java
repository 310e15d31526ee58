package uk.co.mivotor.analyser.verifier;

/**
 * An autonomous system number such as "AS32934", whose announced routes give the addresses a bot
 * may crawl from. Shown as the number itself in messages.
 */
public record Asn(String number)
{
    /**
     * Returns the stored string exactly as given, with nothing added or stripped.
     */
    @Override
    public String toString()
    {
        return number;
    }
}
