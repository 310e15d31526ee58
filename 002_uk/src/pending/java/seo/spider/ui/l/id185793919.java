package seo.spider.ui.l;

/**
 * Receives two callbacks, one for each of two kinds of task.
 */
public interface id185793919
{
    void id1986286646(final id1986286646 genTask);

    void id142006137(final id1986286646 taskNoStart);
}
