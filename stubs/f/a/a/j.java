// Stand-in for the walkthrough library's focus shape enum.
package f.a.a;

public enum j {
    CIRCLE, ROUNDED_RECTANGLE
}
