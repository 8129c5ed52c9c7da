/*
 * Tests of the launcher: playing a real movie until its window closes, main given no movie class,
 * a restart that launches again, and a stop that lands while dispatch waits. Each test has a 20 s
 * timeout, so a launch that never returns fails the test instead of hanging the build.
 */
package net.sf.synomex.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

import net.sf.synomex.twister.swing.MovieThreadFactory;

public class LauncherTest
{
    private static Frame[] shown()
    {
        // Frame.getFrames can also return frames that were disposed or never shown, so only frames
        // on screen count as open windows.
        return Arrays.stream(Frame.getFrames()).filter(Frame::isShowing).toArray(Frame[]::new);
    }

    @Test(timeout = 20000)
    public void playsTheMovieUntilItsWindowCloses() throws Exception
    {
        SampleMovie movie = new SampleMovie();
        // The launch runs on its own thread so this thread can close the window while it plays;
        // the checked exception is wrapped because a Runnable cannot throw it.
        Thread start = new Thread(() ->
        {
            try
            {
                Launcher.launch(new MovieThreadFactory(movie));
            }
            catch (Exception e)
            {
                throw new IllegalStateException(e);
            }
        });
        start.start();
        // Waiting for frame 3 as well as the window makes sure the engine is already advancing
        // frames before the close.
        while (shown().length == 0 || movie.getFrame() < 3)
        {
            Thread.sleep(10);
        }
        Frame frame = shown()[0];
        // The close is dispatched on the event thread and waited for, like a click on the close
        // box, so the factory's windowClosing handler stops the engine and disposes the frame.
        EventQueue.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        // A restart would open the window again and keep the start running.
        start.join();
        // A frame that is no longer displayable has been disposed.
        assertFalse(frame.isDisplayable());
    }

    @Test(timeout = 20000)
    public void withoutAMovieClassTheStartEndsWithoutAWindow() throws Exception
    {
        // Neither call opens a window: the first names no class, and the second names a class that
        // is not a movie.
        Launcher.main(new String[] {});
        Launcher.main(new String[] {"java.lang.String"});
        assertEquals(0, shown().length);
    }

    @Test(timeout = 20000)
    public void aRestartLaunchesAgain() throws Exception
    {
        AtomicInteger launches = new AtomicInteger();
        // incrementAndGet runs on each call to the factory, so the first thread restarts and the
        // second exits; a count of 2 shows that one restart led to exactly one more launch.
        Launcher.launch(context -> new Thread(
                launches.incrementAndGet() == 1 ? context::restart : context::exit));
        assertEquals(2, launches.get());
    }

    @Test(timeout = 20000)
    public void aStopBeforeDispatchWaitsStillEndsIt() throws Exception
    {
        // A thread of the launch holds the lock until dispatch() blocks on it, then stops.
        Thread caller = Thread.currentThread();
        // The one-element array lets the factory lambda refer to the launcher before the
        // constructor has returned.
        Launcher[] launcher = new Launcher[1];
        launcher[0] = new Launcher(null, context ->
        {
            // The factory returns only after the helper thread holds the launcher's monitor, so
            // dispatch is sure to find it locked.
            Semaphore held = new Semaphore(0);
            new Thread(() ->
            {
                synchronized (launcher[0])
                {
                    held.release();
                    // BLOCKED means the test thread is waiting for a monitor, here inside
                    // dispatch, so stop runs while dispatch still waits for the lock.
                    while (caller.getState() != Thread.State.BLOCKED)
                    {
                        Thread.onSpinWait();
                    }
                    launcher[0].stop();
                }
            }).start();
            held.acquireUninterruptibly();
            return new Thread();
        });
        launcher[0].start();
        // dispatch is expected to return false: the stop that came before it took the lock still
        // ends the launch.
        assertFalse(launcher[0].dispatch());
    }
}
