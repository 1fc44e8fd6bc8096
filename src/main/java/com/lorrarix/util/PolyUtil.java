package com.lorrarix.util;

import com.lorrarix.util.bean.LatLng;

import java.util.List;

public class PolyUtil {
    /**
     * Whether the point lies inside the polygon (implicitly closed). Edges are great-circle arcs
     * when geodesic, rhumb lines otherwise. Counts the edges crossed by a ray from the point going
     * north along its meridian; an odd count means inside.
     */
    public static boolean containsLocation(LatLng point, List<LatLng> polygon, boolean geodesic) {
        int size = polygon.size();
        if (size == 0) {
            return false;
        }
        double lat0 = Math.toRadians(point.getLatitude());
        double lng0 = Math.toRadians(point.getLongitude());
        LatLng prev = polygon.get(size - 1);
        double lat1 = Math.toRadians(prev.getLatitude());
        double d1 = wrap(Math.toRadians(prev.getLongitude()) - lng0);
        int crossings = 0;
        for (LatLng p : polygon) {
            double lat2 = Math.toRadians(p.getLatitude());
            double d2 = wrap(Math.toRadians(p.getLongitude()) - lng0);
            // The edge crosses the point's meridian (the short way) if its ends lie on both sides.
            if ((d1 <= 0) != (d2 <= 0) && Math.abs(d2 - d1) < Math.PI) {
                boolean north;
                if (geodesic) {
                    double tanLat = (Math.tan(lat1) * Math.sin(d2) - Math.tan(lat2) * Math.sin(d1)) / Math.sin(d2 - d1);
                    north = tanLat > Math.tan(lat0);
                } else {
                    double y1 = mercator(lat1);
                    double y2 = mercator(lat2);
                    north = y1 + (y2 - y1) * (-d1) / (d2 - d1) > mercator(lat0);
                }
                if (north) {
                    crossings++;
                }
            }
            lat1 = lat2;
            d1 = d2;
        }
        return (crossings & 1) == 1;
    }

    /** Wraps an angle into (-PI, PI]. */
    private static double wrap(double a) {
        a = a % (2 * Math.PI);
        if (a > Math.PI) {
            a -= 2 * Math.PI;
        } else if (a <= -Math.PI) {
            a += 2 * Math.PI;
        }
        return a;
    }

    private static double mercator(double lat) {
        return Math.log(Math.tan(lat * 0.5 + Math.PI / 4));
    }
}
