// Stand-in for the Kotlin runtime's null check on a parameter.
package b.c.a.b;

public class a_2 {

    public static void d(Object value, Object name) {
        if (value == null) throw new NullPointerException(String.valueOf(name));
    }
}
