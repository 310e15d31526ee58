/*
 * Leaf entry labelled Google whose action logs the click and opens a site: query for the URL.
 */
package uk.co.mivotor.utils.V.j.b;

final class GoogleMenuItem extends ContextMenuItem
{
    GoogleMenuItem(final String url)
    {
        super("Google",
            event ->
            {
                uk.co.mivotor.utils.F.id234677204.id142006137("Google Check Index Context Menu");
                searchIndex(url);
            }
        );
    }

    static void searchIndex(final String url)
    {
        uk.co.mivotor.utils.utils.id1088717679.id1986286646("https://www.google.com/search?q=site:" + url);
    }
}
