/*
 * Plain holder for one page: its data object, position, selected flag, offset and width.
 */
package com.galnerel.lockscreen.wight;

class ItemInfo {

    Object data;
    int position;
    boolean selected;
    float offset;
    float width;
}
