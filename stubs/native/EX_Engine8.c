/*
 * Stand-in for libEX_Engine8.so, a part of the office engine that EvNative loads by path
 * (when PortingUtil.getNativeLibraryPath() names a folder) before libpolarisofficeSDK.so.
 * The stand-in engine (polarisofficeSDK.c) needs nothing from it, so this library is empty.
 */
