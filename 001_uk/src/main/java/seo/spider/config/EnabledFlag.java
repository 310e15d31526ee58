package seo.spider.config;

/** Holds a single enabled flag. */
public record EnabledFlag(boolean enabled)
{
}
