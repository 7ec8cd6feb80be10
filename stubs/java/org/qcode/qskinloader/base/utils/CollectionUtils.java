// Stand-in for qskinloader's CollectionUtils (library not served): only the emptiness check its callers use.
package org.qcode.qskinloader.base.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
