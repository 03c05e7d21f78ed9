/*
 * Empty interface that declares no methods.
 */
package com.galnerel.lockscreen.wight;

interface Marker {

}
