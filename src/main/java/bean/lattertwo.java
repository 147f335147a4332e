/*
 * Serializable latitude and longitude pair held as doubles. The no-argument constructor leaves
 * both at 0.0, which is a valid point rather than an empty value.
 */
package bean;

import java.io.Serializable;

public class lattertwo implements Serializable {
    private double latitude;
    private double longitude;

    public lattertwo() {
    }

    public lattertwo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
