/*
 * Holds one list entry made of two strings, name and det, set by the constructor and changeable
 * through setters.
 */
package com.melteza.bac.nabilsoft.bachistoir;

public class pr {

    String name, det;

    public pr(String name, String det) {
        this.name = name;
        this.det = det;
    }

    public void setDet(String det) {
        this.det = det;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDet() {
        return det;
    }
}
