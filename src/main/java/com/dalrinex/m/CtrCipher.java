package com.dalrinex.m;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 임의 위치에서 암복호화할 수 있는 AES/CTR.
 * 카운터는 IV 를 128 bit big-endian 정수로 보고 블록마다 1 씩 더한 값이다 (javax.crypto "AES/CTR/NoPadding" 과 같다).
 */
final class CtrCipher {
	static final int BLOCK = 16;
	private static final int CHUNK = 64 * 1024;

	private final Cipher mEcb;
	private final byte[] mIv;

	CtrCipher(byte[] key, byte[] iv) throws GeneralSecurityException {
		if (iv == null || iv.length != BLOCK)
			throw new GeneralSecurityException("invalid IV");
		mEcb = Cipher.getInstance("AES/ECB/NoPadding");
		mEcb.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		mIv = iv.clone();
	}

	/**
	 * 콘텐츠 위치 position 부터 len byte 를 암복호화한다 (in 과 out 은 같아도 된다).
	 */
	synchronized void apply(byte[] in, int inOff, byte[] out, int outOff, int len, long position) {
		while (len > 0) {
			int n = Math.min(len, CHUNK);
			long block = position / BLOCK;
			int skip = (int) (position % BLOCK);
			int blocks = (skip + n + BLOCK - 1) / BLOCK;
			byte[] counters = new byte[blocks * BLOCK];
			for (int i = 0; i < blocks; i++)
				counter(block + i, counters, i * BLOCK);
			byte[] stream;
			try {
				stream = mEcb.doFinal(counters);
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
			for (int i = 0; i < n; i++)
				out[outOff + i] = (byte) (in[inOff + i] ^ stream[skip + i]);
			len -= n;
			inOff += n;
			outOff += n;
			position += n;
		}
	}

	/** IV + index (128 bit) */
	private void counter(long index, byte[] out, int off) {
		System.arraycopy(mIv, 0, out, off, BLOCK);
		long carry = index;
		for (int i = BLOCK - 1; i >= 0 && carry != 0; i--) {
			long sum = (out[off + i] & 0xFF) + (carry & 0xFF);
			out[off + i] = (byte) sum;
			carry = (carry >>> 8) + (sum >>> 8);
		}
	}
}
