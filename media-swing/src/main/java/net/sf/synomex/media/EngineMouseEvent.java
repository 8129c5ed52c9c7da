/*
 * Holds the kind code and the point of a mouse event in final fields; Pipeline builds a new one
 * with the point mapped into movie units.
 */
package net.sf.synomex.media;

import java.awt.geom.Point2D;

public final class EngineMouseEvent {

    /**
     * @param code 3 move, 2 drag, 1 press, 0 release
     */
    public EngineMouseEvent(final int code, final Point2D point) {

        this.code = code;
        this.point = point;

    }

    public int getCode() {

        return code;

    }

    public Point2D getPoint() {

        return point;

    }

    private final int code;

    private final Point2D point;

}
