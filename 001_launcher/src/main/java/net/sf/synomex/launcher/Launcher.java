package net.sf.synomex.launcher;

import net.sf.synomex.twister.swing.LauncherThreadFactory;
import net.sf.synomex.twister.swing.TwisterContext;

public class Launcher
{
    private final LauncherThreadFactory factory;
    private TwisterContext context;
    private boolean running;
    private boolean restart;

    public Launcher(TwisterContext context, LauncherThreadFactory factory)
    {
        this.context = context;
        this.factory = factory;
    }

    public void init() throws Exception
    {
    }

    public void start() throws Exception
    {
        // Set before the thread starts so that dispatch() blocks.
        running = true;

        Thread thread = factory.createThread(context);
        thread.start();
    }

    public void stop()
    {
        synchronized (this)
        {
            running = false;
            notify();
        }
    }

    /**
     * Blocks until stop() or restart() is called.
     *
     * @return true if a restart was requested.
     */
    public boolean dispatch()
    {
        // The loop re-checks running after each wake, so spurious wakeups and swallowed interrupts
        // keep blocking until stop() clears it.
        while (running)
        {
            synchronized (this)
            {
                try
                {
                    wait();
                }
                catch (InterruptedException ignored)
                {
                }
            }
        }

        return restart;
    }

    public void dispose()
    {
        context = null;
    }

    public void restart()
    {
        // Set before stop() wakes dispatch(), so its return value reports the restart.
        restart = true;
        stop();
    }
}
