/*
 * STAND-IN for the protector's runtime class android.support.v4.soft.VV, which no registry serves:
 * the key values it supplies. This stand-in has none, so every value is 0; it decodes nothing.
 */
package android.support.v4.soft;

public final class VV {
    public static final int ii1 = 0, ijI = 0, IjI = 0, I1I = 0, lil = 0, lIi = 0, ll1 = 0, Ijl = 0, IIl = 0, Il1 = 0;
    public static final int[] iIi = new int[4];

    private VV() {
    }
}
