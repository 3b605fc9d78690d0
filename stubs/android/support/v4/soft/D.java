/*
 * STAND-IN for the protector's runtime class android.support.v4.soft.D, which no registry serves.
 * It decodes nothing and runs nothing it is asked to run: the key methods return 0, the hidden-string
 * lookups return an empty string (this stand-in holds no string table), and the invoke methods call
 * nothing and answer "not run" (null, false, or -1). It cannot show the trial notice (the real
 * runtime does that through calls this stand-in does not run) and passes no check: with keys of 0 no
 * branch of the protected code's dispatch is chosen, and no call made through it reports success.
 */
package android.support.v4.soft;

public final class D {
    private static final int NOT_RUN = -1;

    private D() {
    }

    // Runtime keys: this stand-in has none.
    public static int IIj() { return 0; }
    public static int lij() { return 0; }
    public static int llj() { return 0; }
    public static int j1I() { return 0; }
    public static int jj1() { return 0; }

    // Hidden-string lookups by index: nothing is decoded.
    public static String Iil(String index) { return ""; }
    public static String lII(String index) { return ""; }
    public static String Iji(String index) { return ""; }
    public static String li1(String index) { return ""; }
    public static String I1j(String index) { return ""; }
    public static String Ijj(String index) { return ""; }

    // Invocations by hidden name: nothing is run.
    public static Object ii1i(String name, Object[] args) { return null; }
    public static void ilii(String name, Object[] args) { }
    public static int iI1l(String name, Object[] args) { return NOT_RUN; }
    public static boolean iiIl(String name, Object[] args) { return false; }
}
