/*
 * Holds the custom permission string used for the maps receive permission.
 */
package com.ri.restoin;

public final class Manifest {
  public static final class permission {
    public static final String MAPS_RECEIVE = "com.ri.restoin.googlemapsv2.permission.MAPS_RECEIVE";
  }
}
