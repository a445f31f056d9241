/*
 * Holds one row of the date list, a date string and its event text, which the list adapter in date
 * reads.
 */
package com.melteza.bac.nabilsoft.bachistoir;

public class dt {
String date;
String even;

    public dt(String date, String even) {
        this.date = date;
        this.even = even;
    }

    public String getDate() {
        return date;
    }

    public String getEven() {
        return even;
    }

    public void setEven(String even) {
        this.even = even;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
