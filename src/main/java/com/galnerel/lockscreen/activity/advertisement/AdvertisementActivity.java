/*
 * Activity that adds nothing of its own to what BaseActivity provides.
 */
package com.galnerel.lockscreen.activity.advertisement;

import com.galnerel.lockscreen.base.BaseActivity;

public class AdvertisementActivity extends BaseActivity{
}
