package net.sf.synomex.media;

import java.awt.Color;

/**
 * What the host of the engine hands it.
 */
public interface Context {

    Movie getMovie();

    boolean debug();

    void println(String line);

    /**
     * @return the background colour
     */
    Color getColor();

    /**
     * @return true if the movie starts again at its end
     */
    boolean loop();

    void exit(int code);

}
