package net.sf.synomex.media;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Draws a movie frame and hands it the mouse events queued since the last one. Events are queued
 * on the AWT event thread and rendering runs on the engine thread.
 */
public final class Pipeline {

    public Pipeline(final Context context, final Color color) {

        this.context = context;
        this.color = color;

    }

    public void enqueueEvent(final EngineMouseEvent event) {

        events.add(event);

    }

    /**
     * Fills width x height with the background, hands the queued events to the movie in movie
     * units, then draws the movie under its transform. The graphics' own transform is restored,
     * since the same graphics serves every frame.
     */
    public void rendering(final Graphics2D graphics, final int width, final int height,
            final Movie movie) {

        graphics.setColor(color);
        graphics.fillRect(0, 0, width, height);
        final AffineTransform transform = movie.getTransform();
        EngineMouseEvent event;
        while ((event = events.poll()) != null) {
            try {
                movie.event(new EngineMouseEvent(event.getCode(),
                        transform.inverseTransform(event.getPoint(), null)));
            } catch (final NoninvertibleTransformException exception) {
                // A component of zero size has no movie units to map to.
                if (context.debug()) {
                    context.println("event dropped: " + exception.getMessage());
                }
            }
        }
        final AffineTransform saved = graphics.getTransform();
        graphics.transform(transform);
        movie.draw(graphics);
        graphics.setTransform(saved);

    }

    public void kill() {

        events.clear();

    }

    private final Context context;

    private final Color color;

    private final Queue<EngineMouseEvent> events = new ConcurrentLinkedQueue<EngineMouseEvent>();

}
