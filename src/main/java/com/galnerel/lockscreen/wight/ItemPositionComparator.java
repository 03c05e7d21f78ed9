/*
 * Orders ItemInfo records by ascending position through a raw Comparator that casts both arguments
 * to ItemInfo.
 */
package com.galnerel.lockscreen.wight;

import java.util.Comparator;

class ItemPositionComparator implements Comparator {

    public int comparePosition(ItemInfo lhs, ItemInfo rhs) {

        return lhs.position - rhs.position;
    }

    @Override
    public int compare(Object x, Object y) {

        return comparePosition((ItemInfo)x, (ItemInfo)y);
    }
}
