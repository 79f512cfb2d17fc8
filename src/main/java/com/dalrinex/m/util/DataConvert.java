package com.dalrinex.m.util;

/**
 * byte 배열과 숫자/문자열 사이의 변환 (big-endian)
 */
public class DataConvert {
	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * byte 배열을 16진수 문자열(대문자)로 바꾼다.
	 */
	public static String byteToHexString(byte[] data) {
		if (data == null)
			return null;
		StringBuilder sb = new StringBuilder(data.length * 2);
		for (byte b : data) {
			sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return sb.toString();
	}

	/**
	 * data[offset] 부터 bits(8, 16, 32) 크기의 부호 없는 정수를 읽는다.
	 */
	public static int byteToInt(byte[] data, int offset, int bits) {
		int value = 0;
		for (int i = 0; i < bits / 8; i++) {
			value = (value << 8) | (data[offset + i] & 0xFF);
		}
		return value;
	}

	/**
	 * data[offset] 부터 8 byte 정수를 읽는다.
	 */
	public static long byteToLong(byte[] data, int offset) {
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (data[offset + i] & 0xFF);
		}
		return value;
	}

	/**
	 * value를 bits(8, 16, 32) 크기로 data[offset] 부터 기록한다.
	 */
	public static void intToByte(int value, byte[] data, int offset, int bits) {
		int len = bits / 8;
		for (int i = 0; i < len; i++) {
			data[offset + i] = (byte) (value >>> (8 * (len - 1 - i)));
		}
	}

	/**
	 * value를 8 byte로 data[offset] 부터 기록한다.
	 */
	public static void longToByte(long value, byte[] data, int offset) {
		for (int i = 0; i < 8; i++) {
			data[offset + i] = (byte) (value >>> (8 * (7 - i)));
		}
	}
}
