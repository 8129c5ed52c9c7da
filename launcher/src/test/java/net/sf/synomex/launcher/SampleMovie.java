package net.sf.synomex.launcher;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

import net.sf.synomex.media.EngineMouseEvent;
import net.sf.synomex.media.Movie;

/**
 * A disc that circles the middle of the window once every two seconds; a mouse press stops it or
 * plays it again.
 */
public class SampleMovie extends Movie
{
    private boolean playing = true;

    public SampleMovie()
    {
        // The centre (-160, -120) puts the movie's origin in the middle of the window.
        super(new Dimension(320, 240), new Point2D.Double(-160, -120), 25, 50);
    }

    public void draw(Graphics2D graphics)
    {
        double angle = 2 * Math.PI * getFrame() / getFrames();
        graphics.setColor(Color.ORANGE);
        graphics.fill(new Ellipse2D.Double(80 * Math.cos(angle) - 20, 80 * Math.sin(angle) - 20, 40, 40));
    }

    public void event(EngineMouseEvent event)
    {
        if (event.getCode() == 1)
        {
            playing = !playing;
            if (playing)
            {
                getController().gotoAndPlay(getFrame());
            }
            else
            {
                getController().gotoAndStop(getFrame());
            }
        }
    }
}
