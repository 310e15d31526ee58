package seo.spider.ui;

public enum SpiderMode
{
    /**
     * Each mode carries a fixed string value.
     */
    NORMAL( "seospider" ),
    DB( "dbseospider" );

    private final String value;

    SpiderMode( String value )
    {
        this.value = value;
    }

    public final String getValue()
    {
        return this.value;
    }
}
