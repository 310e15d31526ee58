package seo.spider.reports;

import java.util.List;
import java.util.function.Function;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.data.Link;

/**
 * Pairs a mapper from a crawled URL to its links with an on/off flag.
 */
public final class RecordFilter
{
   private final Function<AbstractLink, List<? extends Link>> mapper;
   private final boolean                                               enabled;
   
   public RecordFilter(final Function<AbstractLink, List<? extends Link>> mapper, final boolean enabled)
   {
      this.mapper = mapper;
      this.enabled = enabled;
   }
   
   /**
    * This always runs the mapper, even when the rule is disabled, so a disabled rule still yields
    * links. Only filterBy looks at the flag.
    */
   final List<? extends Link> extract(final AbstractLink url)
   {
      return this.mapper.apply(url);
   }
   
   /**
    * Returns FALSE whenever the rule is disabled, whatever the caller's own value is.
    */
   final FlagValue filterBy(final FlagValue flagValue)
   {
      return this.enabled ? flagValue : FlagValue.FALSE;
   }
}
