/*
 * Plays TestMovie on a real window through a MovieCanvas's engine, checking looping, the hold at
 * the last frame, the order of the stop callbacks, and a press mapped into movie units. The
 * context writes its exit codes to the movie's log, so one list records the order of every
 * callback.
 */
package net.sf.synomex.media.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

import net.sf.synomex.media.Context;
import net.sf.synomex.media.EngineMouseEvent;
import net.sf.synomex.media.Movie;

public class EngineTest {

    /** Ten frames at 100 frame/s; a press goes to frame 12, which wraps to 2, and stops. */
    static class TestMovie extends Movie {
        /**
         * A copy-on-write list, because the engine thread appends while the test thread reads.
         */
        final List<String> log = new CopyOnWriteArrayList<String>();
        volatile Point2D pressed;

        TestMovie() {
            // At 100 frame/s a frame lasts 10 ms, and the centre (10, 5) is the offset that the
            // press check at the end traces.
            super(new Dimension(100, 50), new Point2D.Double(10, 5), 100, 10);
        }

        public void draw(Graphics2D graphics) {
            graphics.fillRect(getFrame(), 0, 10, 10);
        }

        public void event(EngineMouseEvent event) {
            if (event.getCode() == 1) {
                pressed = event.getPoint();
                // With 10 frames, the frame 12 is expected to wrap to 12 mod 10 = 2.
                getController().gotoAndStop(12);
            }
        }

        public void reset() {
            log.add("reset");
        }

        public void kill() {
            log.add("kill");
        }

        public void flush() {
            log.add("flush");
        }
    }

    private final TestMovie movie = new TestMovie();

    /**
     * Volatile because the engine thread reads it through loop() while the test thread changes it.
     */
    private volatile boolean loop = true;

    private final Context context = new Context() {
        public Movie getMovie() {
            return movie;
        }

        public boolean debug() {
            return false;
        }

        public void println(String line) {
        }

        public Color getColor() {
            return Color.BLACK;
        }

        public boolean loop() {
            return loop;
        }

        public void exit(int code) {
            movie.log.add("exit " + code);
        }
    };

    private Frame frame;

    /**
     * The window is built on the event thread and waited for, so the canvas is showing before the
     * engine starts.
     */
    private MovieCanvas start() throws Exception {
        MovieCanvas canvas = new MovieCanvas(context);
        EventQueue.invokeAndWait(() -> {
            frame = new Frame();
            frame.add(canvas);
            frame.pack();
            frame.setVisible(true);
        });
        canvas.getEngine().start();
        return canvas;
    }

    @After
    public void dispose() throws Exception {
        // Runs after each test on the event thread and disposes the frame that start() made.
        EventQueue.invokeAndWait(frame::dispose);
    }

    /**
     * Polls up to 500 times at 10 ms, about 5 s, then asserts, so a condition that never holds
     * fails the test instead of hanging it.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void playsLoopsAndStops() throws Exception {
        Engine engine = start().getEngine();
        // A reset means the movie reached its end and looped at least once.
        await(() -> movie.log.contains("reset"));
        loop = false;
        // With looping off, the frame stops at 10, which equals getFrames(); 100 ms later, ten
        // frame periods, it must not have moved and no further reset may be logged.
        await(() -> movie.getFrame() == 10);
        int resets = movie.log.size();
        Thread.sleep(100);
        assertEquals(10, movie.getFrame());
        assertEquals(resets, movie.log.size());

        engine.stop();
        // stop is expected to have called kill, flush and then exit(0), in that order, by the time
        // it returns.
        assertEquals(List.of("kill", "flush", "exit 0"), movie.log.subList(resets, movie.log.size()));
    }

    @Test
    public void pressReachesTheMovieInMovieUnitsAndGotoAndStopHolds() throws Exception {
        MovieCanvas canvas = start();
        // Frames advance once the engine listens for resizes.
        await(() -> movie.getFrame() > 0);
        // 200 x 100 is twice the movie's 100 x 50, so the engine is expected to scale the
        // transform by 2.
        EventQueue.invokeAndWait(() -> canvas.setSize(200, 100));
        await(() -> movie.getTransform().getScaleX() == 2);
        EventQueue.invokeAndWait(() -> canvas.dispatchEvent(new MouseEvent(canvas,
                MouseEvent.MOUSE_PRESSED, 0, 0, 50, 40, 1, false, MouseEvent.BUTTON1)));
        await(() -> movie.pressed != null);
        // The press at pixel (50, 40) divided by the scale 2 gives (25, 20), and adding the centre
        // (10, 5) gives (35, 25).
        assertEquals(new Point2D.Double(35, 25), movie.pressed);
        // The frame stays at 2 for about ten frame periods, which shows that gotoAndStop halted
        // playback.
        for (int i = 0; i < 10; i++) {
            assertEquals(2, movie.getFrame());
            Thread.sleep(10);
        }
        canvas.getEngine().stop();
    }
}
