/*
 * Groups static helpers for removable storage. SdCardIcon picks a breadcrumb icon from a path's
 * prefix. SdCardPaths keeps fixed candidate mount points for SD cards and USB drives, with icon
 * and title arrays that line up by index. Its other methods count, fetch and prefix-test those
 * paths, and scan /storage for writable USB directories.
 */
package com.privenex.common;

import android.os.Environment;

import com.privenex.polarisoffice6.R;
import com.privenex.porting.ListableFile;
import com.privenex.porting.PortingUtil;

import java.util.ArrayList;

public interface SdCardHelper
{
    final static class SdCardIcon
    {
        public static final String [] sdNames = new String []
        {
                "external_sd"
        };

        public static  final int [] iconIds = new int[]
        {
                R.drawable.ico_sdcard
        };

        /**
         * The checks run in order and the first prefix that matches wins, so a path under the
         * primary external storage gets the device icon before any other test. A path that matches
         * nothing keeps the SD card icon. For example, "/storage/UsbDriveA/doc" maps to the USB
         * icon.
         */
        public static int iconForPath(String path)
        {
            int iconId = R.drawable.ico_path_sdcard_n;

            if (path.startsWith(Environment.getExternalStorageDirectory().toString()) == true )
            {
                iconId = R.drawable.ico_path_device_n;
            }
            else if (path.startsWith("/storage/extSdCard") == true)
            {
                iconId = R.drawable.ico_path_sdcard_n;
            }
            else if (path.startsWith("/storage/UsbDrive") == true)
            {
                iconId = R.drawable.ico_path_usb_n;
            }
            else if (path.startsWith("/storage/PersonalPage") == true)
            {
                iconId = R.drawable.ico_path_folder_n;
            }

            return iconId;
        }
    }

    final static class SdCardPaths
    {
        /**
         * Index i here lines up with pathIcons[i] and pathTitles[i]. Index 5 is the entry titled
         * as the security box.
         */
        private static final String [] paths = {
                "/storage/external_sd",
                "/Removable/MicroSD",
                "/storage/extSdCard",
                "/storage/sdcard2",
                "/storage/extstorage",
                "/storage/private",
                "/storage/PersonalPage"
        };

        private static final String[] usbPaths = new String[] {
                "/storage/UsbDriveA",
                "/storage/UsbDriveB",
                "/storage/UsbDriveC",
                "/storage/UsbDriveD",
                "/storage/UsbDriveE",
                "/storage/UsbDriveF",
        };

        private static final int [] pathIcons = {
                R.drawable.ico_sdcard,
                R.drawable.ico_sdcard,
                R.drawable.ico_sdcard_nosub_normal,
                R.drawable.ico_sdcard,
                R.drawable.ico_sdcard,
                R.drawable.ico_sdcard, // security
                R.drawable.ico_folder
        };

        /**
         * A 0 entry means that index has no title resource.
         */
        private static final int [] pathTitles = {
                0, 0, 0, 0, 0,
                R.string.po_title_security_box,
                0,
        };

        public static boolean isStorageBlocked()
        {
            return (PortingUtil.isExternalStorageDisabled() == false);
        }

        public static int countPaths()
        {
            int countPaths = 0;

            if (isStorageBlocked() == true)
            {
                // Takes the smaller of the two lengths so that any index below the count is valid
                // in both arrays. With 7 paths and 7 icons the count is 7; otherwise the count is
                // 0.
                countPaths = paths.length > pathIcons.length ? pathIcons.length : paths.length;
            }

            return countPaths;
        }

        public static String getPath(int index)
        {
            // An index at or past the end yields null. A negative index throws
            // ArrayIndexOutOfBoundsException.
            if (index < paths.length)
            {
                return paths[index];
            }

            return null;
        }

        public static String[] getPaths()
        {
            // Returns the shared array itself, so a caller that writes into it changes what every
            // other method sees.
            return paths;
        }

        // whether the path lies under one of the registered SD card paths.
        public static boolean isSdCardPath(String sdCardPath)
        {
            // The match is a plain prefix test, so "/storage/sdcard2x" also counts as under
            // "/storage/sdcard2". A null argument throws NullPointerException.
            for (String path : paths)
            {
                if (sdCardPath.startsWith(path))
                {
                    return true;
                }
            }

            return false;
        }

        public static ArrayList<String> listUsbDrives()
        {
            ArrayList<String> drives = new ArrayList<String>();
            // Only the direct children of /storage are examined, not deeper levels.
            ListableFile root = new ListableFile("/storage");

            ListableFile[] children = root.listChildren();
            if (children == null)
                return drives;

            for (ListableFile child : children)
            {
                // For example, a writable "/storage/UsbDriveB" directory is kept, while
                // "/storage/emulated" fails the USB prefix test.
                if (child.isDirectory() == true && child.canWrite() == true && isUsbPath(child.getPath()) == true)
                {
                    drives.add(child.getPath());
                }
            }

            return drives;
        }

        public static boolean isUsbPath(String path)
        {
            // The test is against the six fixed roots UsbDriveA through UsbDriveF.
            // "/storage/UsbDriveC/photos" returns true and "/storage/UsbDriveG" returns false.
            for (String usbPath : usbPaths)
            {
                if (path.startsWith(usbPath))
                {
                    return true;
                }
            }

            return false;
        }
    }
}
