/*
 * Holds the app-specific C2D_MESSAGE permission string as a constant.
 */
package au.com.pelnovan;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.au.smarttrips.hopperoundagents.permission.C2D_MESSAGE";
  }
}
