package com.cytebex.learntodraw.model;

import android.graphics.Path;
import android.graphics.PathMeasure;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a picture: the contours of one SVG shape, in order, each with its measure and
 * length, for tracing and for drawing.
 */
public class DrawItem {

    public static class Segment {
        public Path path;
        public PathMeasure measure;
        public float length;

        Segment(Path path) {
            this.path = path;
            this.measure = new PathMeasure(path, false);
            this.length = measure.getLength();
        }
    }

    private final List<Segment> segments = new ArrayList<>();
    private float length;

    /**
     * Splits the path into its contours; each becomes one segment.
     */
    public DrawItem(Path path) {
        PathMeasure measure = new PathMeasure(path, false);
        do {
            if (measure.getLength() > 0) {
                Path contour = new Path();
                measure.getSegment(0, measure.getLength(), contour, true);
                Segment segment = new Segment(contour);
                segments.add(segment);
                length += segment.length;
            }
        } while (measure.nextContour());
    }

    public float getLength() {
        return length;
    }

    public int getSegmentCount() {
        return segments.size();
    }

    public float getSegmentLength(int index) {
        return segments.get(index).length;
    }

    public Segment getSegment(int index) {
        return segments.get(index);
    }
}
