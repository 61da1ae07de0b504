// Stand-in for the support library's array map.
package a.e;

import java.util.HashMap;

public class a_2<K, V> extends HashMap<K, V> {
}
