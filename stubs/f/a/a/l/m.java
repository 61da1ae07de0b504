// Stand-in for the walkthrough library's step options; constructor arguments are ignored.
package f.a.a.l;

import f.a.a.j;

public class m {
    public String a;
    public String b_4;
    public double c;
    public j p = j.CIRCLE;
    public i I;

    public m(String s0, String s1, double d0, int i0, int i1, int i2, int i3, int i4, int i5, int i6, int i7,
             int i8, boolean z0, boolean z1, boolean z2, Object o0, long l0, boolean z3, int k0, int k1, int k2,
             int k3, int k4, int k5, int k6, int k7, int k8, int k9, boolean z4, Object o1, Object o2, Object o3,
             Object o4, Object o5, Object o6, Object o7, int n0, int n1) {
    }
}
