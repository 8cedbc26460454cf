/*
 * Holds the app's single custom permission name as a constant.
 */
package air.newyearsolitaireFREE;

public final class Manifest
{
  public static final class permission
  {
    public static final String C2D_MESSAGE = "air.newyearsolitaireFREE.permission.C2D_MESSAGE";
  }
}
