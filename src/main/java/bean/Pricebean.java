/*
 * Holds a mutable, Serializable id and name pair that can be built empty and then filled by
 * setters, or built in one step with the two-argument constructor.
 */
package bean;

import java.io.Serializable;

public class Pricebean implements Serializable {
    private int id;
    private String name;

    public Pricebean() {
    }

    public Pricebean(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
