/*
 * Stand-in for libcrypto.so as the office engine ships it: EvNative loads it before
 * libpolarisofficeSDK.so. The stand-in engine (polarisofficeSDK.c) needs nothing from it,
 * so this library is empty.
 */
