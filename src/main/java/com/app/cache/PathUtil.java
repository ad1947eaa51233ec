package com.app.cache;

import android.graphics.Matrix;
import android.graphics.Path;
import android.support.v4.graphics.PathParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses SVG path data and scales parsed paths.
 */
public class PathUtil {

    /**
     * Parses SVG path data (as in a vector drawable's pathData); an empty or invalid string gives
     * an empty path.
     */
    public static Path parsePath(String pathData) {
        if (pathData == null || pathData.length() == 0) {
            return new Path();
        }
        try {
            Path path = PathParser.createPathFromPathData(pathData);
            return path != null ? path : new Path();
        } catch (RuntimeException e) {
            Logger3.w("PathUtil", "invalid path data: " + pathData);
            return new Path();
        }
    }

    /**
     * Returns new paths, each original scaled by scaleX and scaleY from the origin; the originals
     * are left unchanged. A missing original is parsed again from its path string.
     */
    public static List<Path> scalePaths(float scaleX, float scaleY, List<Path> originals, List<String> pathStrings) {
        List<Path> scaled = new ArrayList<>();
        if (originals == null) {
            return scaled;
        }
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        for (int i = 0; i < originals.size(); i++) {
            Path original = originals.get(i);
            if (original == null && pathStrings != null && i < pathStrings.size()) {
                original = parsePath(pathStrings.get(i));
            }
            Path path = new Path();
            if (original != null) {
                original.transform(matrix, path);
            }
            scaled.add(path);
        }
        return scaled;
    }
}
