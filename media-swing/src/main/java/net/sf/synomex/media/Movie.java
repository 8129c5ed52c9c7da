package net.sf.synomex.media;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * What a movie's author extends: a number of frames played at a frame rate, drawn in movie units.
 * The engine maps movie units to the component through the transform.
 */
public abstract class Movie {

    /**
     * @param size the size in movie units
     * @param center the point in movie units that the engine moves to the component's origin
     * @param rate the frame rate in frame/s
     * @param frames the number of frames
     */
    protected Movie(final Dimension size, final Point2D center, final int rate, final int frames) {

        this.size = size;
        this.center = center;
        this.rate = rate;
        this.frames = frames;

    }

    /**
     * Hands the movie the controller of its engine. The others are what a parent movie hands a
     * child; the engine builds the root movie, so they are null there.
     */
    public void build(final Controller controller, final Movie parent, final String name,
            final Point2D position) {

        this.controller = controller;

    }

    /** Draws the current frame, in movie units. */
    public abstract void draw(Graphics2D graphics);

    /** Takes a mouse event whose point is in movie units. */
    public void event(final EngineMouseEvent event) {
    }

    /** Called before the engine sizes its buffer, with the component the movie plays on. */
    public void load(final Component component) {
    }

    /** Called once built, before the first frame. */
    public void init() {
    }

    /** Called at the last frame when the movie loops, before it goes back to frame 0. */
    public void reset() {
    }

    /** Called when the engine stops, before flush. */
    public void kill() {
    }

    /** Called last when the engine stops. */
    public void flush() {
    }

    public Controller getController() {

        return controller;

    }

    public Dimension getSize() {

        return size;

    }

    public Point2D getCenter() {

        return center;

    }

    public int getFrameRate() {

        return rate;

    }

    public int getFrames() {

        return frames;

    }

    public int getFrame() {

        return frame;

    }

    public void setFrame(final int frame) {

        this.frame = frame;

    }

    public void nextFrame() {

        frame++;

    }

    /** The live transform from movie units to component pixels, which the engine sets. */
    public AffineTransform getTransform() {

        return transform;

    }

    public void translate(final double x, final double y) {

        transform.translate(x, y);

    }

    private final Dimension size;

    private final Point2D center;

    private final int rate;

    private final int frames;

    private volatile int frame;

    private final AffineTransform transform = new AffineTransform();

    private Controller controller;

}
