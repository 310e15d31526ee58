/*
 * Schedules jobs through cron: the constructor gives the base class a new CrontabScheduler along
 * with the utilities, configuration and config directory, and create wraps the instance in
 * id1088717679.
 */
package uk.co.mivotor.seospider.scheduler.a;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import seo.spider.config.id1193039905;

import uk.co.mivotor.seospider.scheduler.Schedule;
import uk.co.mivotor.seospider.scheduler.id1088717679;
import uk.co.mivotor.seospider.scheduler.id284993349;
import uk.co.mivotor.seospider.scheduler.id995128248;

public final class CronScheduler extends uk.co.mivotor.seospider.scheduler.id142006137
{
    private CronScheduler(id995128248 pUtils, id1193039905 pConfig, Path pConfigDir)
    {
        super(pUtils, pConfig, pConfigDir, new CrontabScheduler());
    }

    public static id1088717679 create(id284993349 pUtils, id1193039905 pConfig, Path pConfigDir)
    {
        return new id1088717679(new CronScheduler(pUtils, pConfig, pConfigDir));
    }

    @Override
    public final List<Schedule.Interval> id142006137()
    {
        // Offers every Schedule.Interval except ONCE, in declaration order.
        return Stream.of(Schedule.Interval.values()).filter(interval -> interval != Schedule.Interval.ONCE).collect(Collectors.toList());
    }

    @Override
    protected final String id1986286646(boolean pIncludeCommand)
    {
        // Returns the same launcher literal whatever pIncludeCommand is.
        return "screamingfrogseospider";
    }
}
