package net.sf.synomex.twister.swing;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import net.sf.synomex.media.Context;
import net.sf.synomex.media.Movie;
import net.sf.synomex.media.swing.MovieCanvas;

/**
 * Its threads open a window that plays the movie. The settings are the system properties loop,
 * debug and color.
 */
public class MovieThreadFactory implements LauncherThreadFactory
{
    private final Movie movie;

    public MovieThreadFactory(Movie movie)
    {
        this.movie = movie;
    }

    public Thread createThread(final TwisterContext twister)
    {
        return new Thread(() ->
        {
            MovieCanvas canvas = new MovieCanvas(new Context()
            {
                public Movie getMovie()
                {
                    return movie;
                }

                public boolean debug()
                {
                    return Boolean.getBoolean("debug");
                }

                public void println(String line)
                {
                    System.out.println(line);
                }

                public Color getColor()
                {
                    return Color.getColor("color", Color.BLACK);
                }

                public boolean loop()
                {
                    return Boolean.getBoolean("loop");
                }

                public void exit(int code)
                {
                    twister.exit();
                    // A failed engine ends the process with its code; else closing the window does.
                    if (code != 0)
                    {
                        System.exit(code);
                    }
                }
            });
            Frame frame = new Frame(movie.getClass().getSimpleName());
            frame.add(canvas);
            frame.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent event)
                {
                    // stop() returns once the engine has ended; dispose() waits for the event
                    // thread, so it runs here on that thread rather than in the engine's exit.
                    canvas.getEngine().stop();
                    frame.dispose();
                }
            });
            frame.pack();
            frame.setVisible(true);
            canvas.getEngine().start();
        });
    }
}
