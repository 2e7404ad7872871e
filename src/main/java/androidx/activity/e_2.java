/*
 * Plain string concatenation, so any slash between the two parts must already be in one of them.
 */
package androidx.activity;

public final class e_2 {

    // Joins a base address and an endpoint path
    public static String r(String base, String path) {
        return base + path;
    }
}
