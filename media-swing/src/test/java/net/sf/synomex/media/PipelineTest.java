/*
 * Checks that rendering paints the background, draws the movie under its transform, and hands the
 * graphics back with its own transform.
 */
package net.sf.synomex.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class PipelineTest {

    @Test
    public void drawsUnderTheMovieTransformAndRestoresTheGraphics() {
        Movie movie = new Movie(new Dimension(10, 10), new Point2D.Double(), 25, 1) {
            public void draw(Graphics2D graphics) {
                graphics.setColor(Color.WHITE);
                graphics.fillRect(1, 1, 1, 1);
            }
        };
        // A scale of 4 puts the movie's unit square at (1, 1) on image pixels 4 to 7, so pixel (6,
        // 6) turns white and (2, 2) keeps the red background.
        movie.getTransform().setToScale(4, 4);
        BufferedImage image = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        // The context can be null because no events are queued, so debug is never asked for.
        Pipeline pipeline = new Pipeline(null, Color.RED);

        pipeline.rendering(graphics, 40, 40, movie);
        // The second call on the same graphics checks the restore: had the scale stayed, it would
        // compound to 16 and the square would land on pixels 16 to 31.
        pipeline.rendering(graphics, 40, 40, movie);

        assertTrue(graphics.getTransform().isIdentity());
        assertEquals(Color.WHITE.getRGB(), image.getRGB(6, 6));
        assertEquals(Color.RED.getRGB(), image.getRGB(2, 2));
    }
}
