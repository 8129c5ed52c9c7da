package net.sf.synomex.launcher;

import net.sf.synomex.media.Movie;
import net.sf.synomex.twister.swing.LauncherThreadFactory;
import net.sf.synomex.twister.swing.MovieThreadFactory;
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
        // keep blocking until stop() clears it. It runs inside the lock, so stop() cannot slip in
        // between the test and wait().
        synchronized (this)
        {
            while (running)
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

    /**
     * Plays the movie whose class the first argument names, in a window.
     */
    public static void main(String[] args) throws Exception
    {
        Movie movie;
        try
        {
            movie = Class.forName(args[0]).asSubclass(Movie.class).getDeclaredConstructor().newInstance();
        }
        catch (ArrayIndexOutOfBoundsException | ClassCastException | ReflectiveOperationException e)
        {
            System.err.println("usage: Launcher <class of a Movie with a no-argument constructor>"
                    + (args.length == 0 ? "" : ", not " + args[0]));
            return;
        }
        launch(new MovieThreadFactory(movie));
    }

    /**
     * Launches the program, and again while it asks for a restart.
     */
    static void launch(LauncherThreadFactory factory) throws Exception
    {
        Launcher[] running = new Launcher[1];
        TwisterContext context = new TwisterContext()
        {
            public void exit()
            {
                running[0].stop();
            }

            public void restart()
            {
                running[0].restart();
            }
        };
        boolean restart;
        do
        {
            running[0] = new Launcher(context, factory);
            running[0].init();
            running[0].start();
            restart = running[0].dispatch();
            running[0].dispose();
        }
        while (restart);
    }
}
