// Stand-in for the walkthrough library's extra step options (unused).
package f.a.a.l;

public class a_2 {
    public Object a;

    public a_2(Object a, Object b, Object c, Object d, Object e, int f) {
    }
}
