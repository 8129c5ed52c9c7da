package net.sf.synomex.twister.swing;

/**
 * Creates the thread that runs the launched program.
 */
public interface LauncherThreadFactory
{
    Thread createThread(TwisterContext context);
}
