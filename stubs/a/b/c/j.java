// Stand-in for the support library's app-wide night mode setting (1 = day, 2 = night).
package a.b.c;

public class j {
    public static int mode = -1;

    public static void z(int m) {
        mode = m;
    }
}
