package com.GaldaDor.Genesis;

public final class Manifest {
  public static final class permission {
    /**
     * Permission required to receive messages from Google Cloud Messaging
     */
    public static final String C2D_MESSAGE = "com.GaldaDor.Genesis.permission.C2D_MESSAGE";
  }
}
