package com.dradaza;

import java.util.ArrayList;

/**
 * The matched cell and Wi-Fi positions of one lookup: points, which of them overlap (adjacency:
 * > 0 an edge, -1 visited, 0 none), the cliques the locator finds and the clusters made of them.
 */
public class PointCluster {
    /** Points closer than this (in metres) to each other, beyond their accuracies, still overlap. */
    static final double SLACK_M = 50;

    public final ArrayList<Point> points = new ArrayList<Point>();
    public int[][] adjacency = new int[0][0];
    public final CliqueFinder cliqueFinder = new CliqueFinder();
    public final ArrayList<Cluster> clusters = new ArrayList<Cluster>();

    public static class CliqueFinder {
        public final ArrayList<ArrayList<Integer>> cliques = new ArrayList<ArrayList<Integer>>();
    }

    /** Adds "lon|lat|accuracy" as a point of the type (0 Wi-Fi, 1 access cell, 2 other cell). */
    public void addPoint(int type, String point) {
        // split takes a regex, so the bar is escaped. Fewer than three parts throws.
        String[] parts = point.split("\\|");
        Point added = new Point(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
        added.accuracy = Double.parseDouble(parts[2]);
        added.type = type;
        added.code = String.valueOf(type);
        // Each add copies the matrix into one a row and a column larger. The new point's index,
        // size - 1, matches its index in points.
        int size = points.size() + 1;
        int[][] grown = new int[size][size];
        for (int i = 0; i < points.size(); i++) {
            System.arraycopy(adjacency[i], 0, grown[i], 0, points.size());
            // Example: points 200 m apart with accuracies 100 and 60 give 200 ≤ 210, so they share
            // an edge. The diagonal stays 0.
            if (points.get(i).distanceTo(added) <= points.get(i).accuracy + added.accuracy + SLACK_M) {
                grown[i][size - 1] = 1;
                grown[size - 1][i] = 1;
            }
        }
        adjacency = grown;
        points.add(added);
    }

    public class Point {
        public int type;
        public String code = "0";
        public double lon;
        public double lat;
        public double accuracy;

        public Point(double lon, double lat) {
            this.lon = lon;
            this.lat = lat;
        }

        /** Great-circle distance in metres. */
        public double distanceTo(Point other) {
            double dLat = Math.toRadians(other.lat - lat);
            double dLon = Math.toRadians(other.lon - lon);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(other.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
            // Haversine on a 6371 km sphere; 0.01° of latitude is about 1112 m.
            return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        }
    }

    /** A group of overlapping points; more and more precise points weigh more. */
    public class Cluster implements Comparable<Cluster> {
        public final ArrayList<Point> wifiPoints = new ArrayList<Point>();
        public final ArrayList<Point> cellPoints = new ArrayList<Point>();
        public String code = "0";
        public double weight;
        private Point center;

        /** The centre weighted by the points' precision, and the cluster's weight. */
        public void compute() {
            ArrayList<Point> all = new ArrayList<Point>(cellPoints);
            all.addAll(wifiPoints);
            double lon = 0, lat = 0, sum = 0, accuracy = 0;
            for (Point point : all) {
                // Accuracies under 1 m count as 1, so a weight never exceeds 1 and there is no
                // division by zero.
                double w = 1.0 / Math.max(1.0, point.accuracy);
                lon += point.lon * w;
                lat += point.lat * w;
                sum += w;
            }
            // An empty cluster gives 0/0, a NaN centre.
            center = new Point(lon / sum, lat / sum);
            for (Point point : all) {
                // The radius reaches the farthest point plus a share of that point's accuracy.
                accuracy = Math.max(accuracy, center.distanceTo(point) + point.accuracy / all.size());
            }
            center.accuracy = accuracy;
            center.type = wifiPoints.isEmpty() ? 1 : 0;
            center.code = code;
            // Example: points of 10 m and 40 m give a sum of 0.125 and a weight of 0.25.
            weight = sum * all.size();
        }

        /**
         * Null until compute has run.
         */
        public Point center() {
            return center;
        }

        @Override
        public int compareTo(Cluster other) {
            // The comparison is reversed, so sorting puts the heaviest cluster first.
            return Double.compare(other.weight, weight);
        }
    }
}
