/* Stand-in for the support library's ArrayMap (missing from support-v4 r7): a plain HashMap. */
package android.support.v4.util;

import java.util.HashMap;

public class ArrayMap<K, V> extends HashMap<K, V> {
}
