/*
 * Plays a movie on an AWT window or canvas on its own thread, with double buffering. run() builds
 * the pipeline, the controller and the movie, then registers input and resize listeners. After
 * that, ciclo() renders, flips and paces frames until the thread is interrupted, and teardown
 * follows. Mouse listeners feed events to the pipeline. Resizes rebuild the off-screen buffer and
 * the movie transform under the pipeline's lock, which rendering also holds. EngineController lets
 * movie code move the frame position and toggle the stop flag, which the loop reads.
 */
package net.sf.synomex.media.swing;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.image.BufferStrategy;
import java.awt.image.VolatileImage;

import net.sf.synomex.media.Context;
import net.sf.synomex.media.Controller;
import net.sf.synomex.media.EngineMouseEvent;
import net.sf.synomex.media.Movie;
import net.sf.synomex.media.Pipeline;

public final class Engine implements Runnable {

    private static final boolean debug = false;

    private class keyAdapter extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent event) {
        }
    }

    /**
     * Every move or drag enqueues the component-relative pointer position as a float point, tagged
     * 3 for a move and 2 for a drag.
     */
    private class mouseMotionAdapter extends MouseMotionAdapter {
        @Override
        public void mouseMoved(MouseEvent event) {
            pipeline.enqueueEvent(new EngineMouseEvent(
                    3, new Point2D.Float(event
                            .getX(), event.getY())));
        }

        @Override
        public void mouseDragged(MouseEvent event) {
            pipeline.enqueueEvent(new EngineMouseEvent(
                    2, new Point2D.Float(event
                            .getX(), event.getY())));
        }
    }

    /**
     * Rebuilds the off-screen buffer at the new size and rescales the movie. It runs on the AWT
     * event thread, so it needs the lock.
     */
    private class componentAdapter extends ComponentAdapter {
        @Override
        public void componentResized(ComponentEvent event) {
            synchronized (pipeline) {
                component_size = component.getSize();
                reallocate(component_size);
                scale(component_size);
            }
        }
    }

    /**
     * Presses are tagged 1 and releases 0, with the same coordinates as the motion events.
     */
    private class mouseAdapter extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent event) {
            pipeline.enqueueEvent(new EngineMouseEvent(
                    1, new Point2D.Float(event
                            .getX(), event.getY())));
        }

        @Override
        public void mouseReleased(MouseEvent event) {
            pipeline.enqueueEvent(new EngineMouseEvent(
                    0, new Point2D.Float(event
                            .getX(), event.getY())));
        }
    }

    /**
     * The frame index is reduced modulo the movie's frame count, so with 25 frames gotoAndPlay(30)
     * lands on frame 5; the play variants clear stop and the stop variants set it.
     */
    private class EngineController implements Controller {
        @Override
        public void play() {
            stop = false;
        }

        @Override
        public void stop() {
            stop = true;
        }

        @Override
        public void gotoAndPlay(int frame) {
            movie.setFrame(frame % movie.getFrames());
            stop = false;
        }

        @Override
        public void gotoAndStop(int frame) {
            movie.setFrame(frame % movie.getFrames());
            stop = true;
        }
    }

    private Thread thread;

    Movie movie;

    private final Context context;

    Pipeline pipeline;

    private Controller controller;

    /**
     * Size of the component, kept current by the resize listener and read on every loop pass for
     * rendering.
     */
    Dimension component_size;

    private Dimension movie_size;

    /**
     * While set, the loop keeps rendering the same frame without advancing; it is also set when a
     * non-looping movie reaches its end.
     */
    boolean stop = false;

    /**
     * Set only when the loop ends on a NullPointerException, which makes run() exit with code 1.
     */
    private boolean failed = false;

    /**
     * Number of frames advanced so far, skipped ones included; it is the divisor of the running
     * mean frame time.
     */
    private int frame = 0;

    /**
     * Movie center, translated to the origin after each scaling.
     */
    private float center_x = 0, center_y = 0;

    Component component;

    /**
     * Off-screen target drawn by the pipeline and copied to the buffer strategy each pass;
     * graphics is its drawing context.
     */
    private VolatileImage image;

    private Graphics2D graphics;

    private BufferStrategy strategy;

    public Engine(Context context, Window window) {
        this.context = context;
        component = window;
    }

    public Engine(Context context, Canvas canvas) {
        this.context = context;
        component = canvas;
    }

    /**
     * A second call while a thread is stored does nothing.
     */
    public void start() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Waits for run() to finish its teardown. Clearing thread lets start() create a new one; an
     * interrupted wait keeps both the thread and the caller's interrupt.
     */
    public void stop() {
        if (thread != null && thread.isAlive()) {
            thread.interrupt();
            try {
                thread.join();
            } catch (InterruptedException exception) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        thread = null;
    }

    /**
     * Body of the engine thread; it returns only after the loop ends and teardown is done.
     */
    public void run() {
        if (context.debug()) {
            context.println("engine started");
        }
        // Both constructors store a Window or Canvas, so one branch supplies the two-buffer
        // strategy.
        if (component instanceof Window) {
            Window window = (Window) component;
            window.createBufferStrategy(2);
            strategy = window.getBufferStrategy();
        } else if (component instanceof Canvas) {
            Canvas canvas = (Canvas) component;
            canvas.createBufferStrategy(2);
            strategy = canvas.getBufferStrategy();
        }
        keyAdapter keyadapter = new keyAdapter();
        mouseAdapter mouseadapter = new mouseAdapter();
        componentAdapter componentadapter = new componentAdapter();
        mouseMotionAdapter mousemotionadapter = new mouseMotionAdapter();
        // The pipeline must exist before any listener is registered, because every listener uses
        // it or locks on it.
        pipeline = new Pipeline(context, context.getColor());
        controller = new EngineController();
        // The movie is loaded before allocate and scale, since scaling needs its size and center.
        movie = context.getMovie();
        movie.load(component);
        movie_size = movie.getSize();
        component_size = component.getSize();
        Point2D center = movie.getCenter();
        center_x = (float) center.getX();
        center_y = (float) center.getY();
        // The buffer is allocated before the resize listener is added, because reallocate disposes
        // the existing graphics.
        allocate(component_size);
        scale(component_size);
        if (context.debug()) {
            context.println("size = " + component_size.width + " x "
                    + component_size.height);
            context.println("rate = " + movie.getFrameRate() + " frame/s");
        }
        component.addKeyListener(keyadapter);
        component.addMouseListener(mouseadapter);
        component.addComponentListener(componentadapter);
        component.addMouseMotionListener(mousemotionadapter);
        // Raises the engine thread to priority 9, one below the maximum.
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 4);
        movie.build(controller, null, null, null);
        movie.init();
        ciclo();
        // Teardown runs in reverse: movie first, then the pipeline, then the listeners, and the
        // process exits last, with code 1 if the loop failed.
        movie.kill();
        movie.flush();
        pipeline.kill();
        component.removeKeyListener(keyadapter);
        component.removeMouseListener(mouseadapter);
        component.removeComponentListener(componentadapter);
        component.removeMouseMotionListener(mousemotionadapter);
        if (context.debug()) {
            context.println("engine stopped");
        }
        context.exit(failed ? 1 : 0);
    }

    public Controller getController() {
        return controller;
    }

    /**
     * Each pass renders the current frame, advances skip frames, shows the buffer, then adapts
     * skip and sleeps to keep the target pace.
     */
    private void ciclo() {
        try {
            // times are kept in milliseconds as 16.16 fixed point values
            int skip = 1;
            long start_time = 0, total_time = 0, frame_time = 0, sleep_time = 0, mean_time = 0;
            // One frame period: at 25 frame/s this is 65536000 / 25 = 2621440, which is 40 ms.
            long min_time = (1000 << 16) / movie.getFrameRate();
            long max_time = min_time;
            // Below low_time the loop may skip fewer frames, and at or above high_time it skips
            // more. At 25 frame/s with skip 1, low is about 13 ms and high 30 ms.
            long low_time = max_time / 3;
            long high_time = max_time - max_time / (skip + 3);
            movie.setFrame(0);
            while (!Thread.interrupted()) {
                start_time = System.currentTimeMillis();
                // A resize on the event thread swaps image and graphics under the same lock as
                // check() and rendering, so rendering never uses a disposed buffer.
                synchronized (pipeline) {
                    check(component_size);
                    pipeline.rendering(graphics, component_size.width,
                            component_size.height, movie);
                }
                // Reaching the frame count either wraps to frame 0 when looping or freezes on the
                // last position by setting stop.
                for (int i = 0; i < skip; i++) {
                    if (!stop) {
                        movie.nextFrame();
                    }
                    if (movie.getFrame() == movie.getFrames()) {
                        if (context.loop()) {
                            movie.reset();
                            movie.setFrame(0);
                        } else {
                            stop = true;
                        }
                    }
                }
                // Copies the off-screen image to the back buffer and flips, but only while the
                // component is displayable.
                if (component.isDisplayable()) {
                    Graphics g = strategy.getDrawGraphics();
                    g.drawImage(image, 0, 0, null);
                    g.dispose();
                    strategy.show();
                }
                frame_time = (System.currentTimeMillis() - start_time) << 16;
                frame += skip;
                total_time += frame_time;
                // frame is at least 1 here because it was just increased by skip.
                mean_time = total_time / frame;
                // A slow pass or slow mean adds a skipped frame and widens the budget by one
                // period. At 25 frame/s, going to skip 2 gives a max of 80 ms, a low of about 26
                // ms and a high of 80 - 80/5 = 64 ms.
                if (frame_time >= high_time
                        || (mean_time >= high_time && skip < 20)) {
                    skip++;
                    max_time += min_time;
                    low_time = max_time / 3;
                    high_time = max_time - max_time / (skip + 3);
                    if (context.debug() && debug) {
                        context.println("skip = " + skip + ", min = "
                                + (min_time >> 16) + " ms, max = "
                                + (max_time >> 16) + " ms, low = "
                                + (low_time >> 16) + " ms, high = "
                                + (high_time >> 16) + " ms");
                    }
                } else if (frame_time < low_time && mean_time < low_time
                        && skip > 1) {
                    skip--;
                    max_time -= min_time;
                    low_time = max_time / 3;
                    high_time = max_time - max_time / (skip + 3);
                    if (context.debug() && debug) {
                        context.println("skip = " + skip + ", min = "
                                + (min_time >> 16) + " ms, max = "
                                + (max_time >> 16) + " ms, low = "
                                + (low_time >> 16) + " ms, high = "
                                + (high_time >> 16) + " ms");
                    }
                }
                // Measured again so the sleep also accounts for the skip adjustment and logging
                // time.
                frame_time = (System.currentTimeMillis() - start_time) << 16;
                if (context.debug() && debug) {
                    context.println("frame = #" + frame
                            + ", total = " + (total_time >> 16)
                            + " ms, this = " + (frame_time >> 16)
                            + " ms, mean = " + (mean_time >> 16) + " ms");
                }
                // A 10 ms pass at skip 1 sleeps 40 - 10 = 30 ms; the shift truncates, so a budget
                // under 1 ms yields a zero sleep.
                sleep_time = max_time - frame_time;
                if (sleep_time > 0) {
                    Thread.sleep(sleep_time >> 16);
                } else {
                    Thread.yield();
                }
            }
        } catch (final InterruptedException exception) {
        } catch (final NullPointerException exception) {
            exception.printStackTrace();
            failed = true;
        }
    }

    /**
     * Creates a volatile image compatible with the component's current graphics configuration and
     * applies the shared rendering hints to its graphics.
     */
    private void allocate(Dimension size) {
        image = component.getGraphicsConfiguration()
                .createCompatibleVolatileImage(size.width, size.height);
        graphics = (Graphics2D) image.getGraphics();
        setRenderingHints(graphics);
    }

    void reallocate(Dimension size) {
        graphics.dispose();
        allocate(size);
        if (context.debug()) {
            context.println("buffer re-allocated");
        }
    }

    /**
     * Called each pass under the lock; the buffer is rebuilt only when validation reports the
     * image incompatible with the current configuration.
     */
    private void check(Dimension size) {
        if (image.validate(component.getGraphicsConfiguration()) == VolatileImage.IMAGE_INCOMPATIBLE) {
            if (context.debug()) {
                context.println("incompatible image!");
            }
            reallocate(size);
        }
    }

    /**
     * The scale is the component size over the movie size per axis, so a 400 x 300 movie in an 800
     * x 600 component gets 2 x 2, followed by a translation of the movie center to the origin.
     */
    void scale(Dimension size) {
        movie.getTransform().setToScale(
                (float) size.width / movie_size.width,
                (float) size.height / movie_size.height);
        movie.translate(-center_x, -center_y);
    }

    /**
     * The hints favour quality for rendering, antialiasing and interpolation, and speed for alpha
     * and color handling.
     */
    private void setRenderingHints(Graphics2D graphics) {
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        graphics.setRenderingHint(RenderingHints.KEY_DITHERING,
                RenderingHints.VALUE_DITHER_DISABLE);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION,
                RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
        graphics.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING,
                RenderingHints.VALUE_COLOR_RENDER_SPEED);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
                RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
        graphics.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);
    }

}
