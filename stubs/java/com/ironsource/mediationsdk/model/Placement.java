// Stand-in for the IronSource ads SDK's placement (ad services are not rebuilt).
package com.ironsource.mediationsdk.model;

public class Placement {

    private final String name;

    public Placement(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
