/*
 * Opens the WeChat app through the given IWXAPI and returns its boolean result.
 */
package com.galnerel.lockscreen.wight;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class WxHelper {

    public static boolean openWxApp(IWXAPI api){

        return api.openWXApp();
    }
}
