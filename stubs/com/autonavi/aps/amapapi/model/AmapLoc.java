// Stand-in for the location SDK's location record (obfuscated setters): a plain data holder.
package com.autonavi.aps.amapapi.model;

public class AmapLoc {
    private double latitude;
    private double longitude;
    private String provider;
    private float accuracy;
    private String cellCode;
    private String type;
    private long time;
    private String source;

    public void a(double latitude) {
        this.latitude = latitude;
    }

    public void b(double longitude) {
        this.longitude = longitude;
    }

    public void c(String provider) {
        this.provider = provider;
    }

    public void a(float accuracy) {
        this.accuracy = accuracy;
    }

    public void k(String cellCode) {
        this.cellCode = cellCode;
    }

    public void v(String type) {
        this.type = type;
    }

    public void a(long time) {
        this.time = time;
    }

    public void f(String source) {
        this.source = source;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvider() {
        return provider;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getCellCode() {
        return cellCode;
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public String getSource() {
        return source;
    }
}
