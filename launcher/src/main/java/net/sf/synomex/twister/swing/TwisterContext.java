package net.sf.synomex.twister.swing;

/**
 * What the launched program uses to end or to relaunch itself.
 */
public interface TwisterContext
{
    void exit();

    void restart();
}
