/*
 * Creator callbacks that rebuild VerticalViewPager.SavedState from a Parcel with the given class
 * loader and allocate typed arrays, for the support library's parcelable creator helper.
 */
package com.galnerel.lockscreen.wight;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {

    @Override
    public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {

        return new VerticalViewPager.SavedState(in, loader);
    }

    @Override
    public VerticalViewPager.SavedState[] newArray(int size) {

        return new VerticalViewPager.SavedState[size];
    }
}
