/* Stand-in for the Facebook core SDK's settings holder, under the obfuscated name the splash uses: c_4 is the application id. */
package c.f;

public class k_2 {
    public static String c_4;
}
