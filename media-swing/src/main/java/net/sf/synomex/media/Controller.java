package net.sf.synomex.media;

/**
 * Lets a movie drive the engine that plays it.
 */
public interface Controller {

    void play();

    void stop();

    void gotoAndPlay(int frame);

    void gotoAndStop(int frame);

}
