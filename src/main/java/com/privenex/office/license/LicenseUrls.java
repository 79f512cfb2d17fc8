/*
 * Supplies the three server addresses used by LicenseManager2's steps, plus a product code chosen
 * once per build from the device type.
 */
package com.privenex.office.license;

import com.privenex.porting.PortingUtil;

public final class LicenseUrls {
    public static final String productCode;

    public static String getBaseCodeUrl() {
        return "https://api.license-server.example/basecode";
    }

    public static String getAuthUrl() {
        return "https://api.license-server.example/auth";
    }

    public static String getRegistUrl() {
        return "https://api.license-server.example/regist";
    }

    static {
        String code = "";

        // Runs once when the class loads. Three device types get their own preset code; the
        // partner types and any other type keep an empty code, so the activity's pre-fill falls
        // through to the stored CID.
        switch( PortingUtil.deviceType ) {
            case PortingUtil.DeviceType.PRESET_KEY_EDITION:
                code = "YOUR_LICENSE_KEY_1";
                break;
            case PortingUtil.DeviceType.ALT_LOGO_EDITION:
                code = "YOUR_LICENSE_KEY_2";
                break;
            case PortingUtil.DeviceType.AUTO_REGISTER_EDITION:
                code = "YOUR_LICENSE_KEY_3";
                break;
            case PortingUtil.DeviceType.PARTNER_EDITION:
            case PortingUtil.DeviceType.PARTNER_SDK_EDITION:
            default:
                break;
        }

        productCode = code;
    }
}
