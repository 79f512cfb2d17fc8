package com.privenex.porting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The device type the screens lay themselves out by comes from the screen configuration. */
@RunWith(RobolectricTestRunner.class)
public class PortingUtilTest {

    @Test
    @Config(qualifiers = "sw320dp")
    public void aNarrowScreenIsAPhone() {
        PortingUtil.init();
        assertEquals(PortingUtil.DeviceType.PHONE, PortingUtil.deviceType);
        assertFalse(PortingUtil.isTabletDevice());
        assertTrue(PortingUtil.isPhoneLayout());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void aScreenOf600dpOrMoreIsATablet() {
        PortingUtil.init();
        assertEquals(PortingUtil.DeviceType.TABLET, PortingUtil.deviceType);
        assertEquals(PortingUtil.DeviceType.tabletType, PortingUtil.currentDeviceType);
        assertTrue(PortingUtil.isTabletLayout());
    }
}
