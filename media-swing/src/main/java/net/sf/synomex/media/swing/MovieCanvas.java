/*
 * A canvas sized to the movie that owns an Engine bound to it; callers start the engine through
 * getEngine().
 */
package net.sf.synomex.media.swing;

import java.awt.Canvas;
import java.awt.Graphics;

import net.sf.synomex.media.Context;

public final class MovieCanvas extends Canvas {

    public MovieCanvas(final Context context) {

        super();

        setSize(context.getMovie().getSize());

        engine = new Engine(context, this);

    }

    /**
     * Calls paint directly instead of the AWT default, which clears the background first.
     */
    public void update(final Graphics graphics) {

        paint(graphics);

    }

    public Engine getEngine() {

        return engine;

    }

    private final Engine engine;

    private static final long serialVersionUID = 1;

}
