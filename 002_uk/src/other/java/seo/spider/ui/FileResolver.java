/*
 * Declares a single lookup that maps a volume File to a result.
 */
package seo.spider.ui;

import java.io.File;

interface FileResolver
{
    uk.co.mivotor.seospider.z.a.id1042291041 resolve( File volume );
}
