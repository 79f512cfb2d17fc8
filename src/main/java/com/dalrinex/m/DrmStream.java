package com.dalrinex.m;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Native 가 핸들로 관리하는 콘텐츠 스트림.
 * 원본(파일, byte 배열, native memory)의 offset 이후가 콘텐츠이며 cipher 가 있으면 AES/CTR 로 암복호화한다.
 * 원본이 없는 스트림은 호출자가 준 버퍼를 제자리에서 복호화하는 cipher 이다.
 */
final class DrmStream {
	private RandomAccessFile mFile;
	private String mPath;
	private byte[] mData;
	private Native.NativeMemory mMemory;
	private long mSourceLength;
	private long mOffset;
	private long mPosition;
	private final CtrCipher mCipher;
	private boolean mWritable;

	/** DRM 파일의 헤더 (다시 열기/길이 갱신용), 없으면 null */
	final DrmHeaderData header;

	private DrmStream(CtrCipher cipher, DrmHeaderData header) {
		mCipher = cipher;
		this.header = header;
	}

	static DrmStream file(String path, String mode, long offset, CtrCipher cipher, DrmHeaderData header) throws IOException {
		DrmStream s = new DrmStream(cipher, header);
		s.mWritable = mode != null && (mode.contains("+") || mode.contains("w"));
		s.mFile = new RandomAccessFile(path, s.mWritable ? "rw" : "r");
		s.mPath = new File(path).getCanonicalPath();
		s.mOffset = offset;
		return s;
	}

	static DrmStream array(byte[] data, long offset, CtrCipher cipher) {
		DrmStream s = new DrmStream(cipher, null);
		s.mData = data;
		s.mSourceLength = data.length;
		s.mOffset = offset;
		return s;
	}

	static DrmStream memory(Native.NativeMemory memory, long length, long offset, CtrCipher cipher) {
		DrmStream s = new DrmStream(cipher, null);
		s.mMemory = memory;
		s.mSourceLength = Math.min(length, memory.buffer.length);
		s.mOffset = offset;
		return s;
	}

	static DrmStream cipher(CtrCipher cipher) {
		return new DrmStream(cipher, null);
	}

	String path() {
		return mPath;
	}

	long offset() {
		return mOffset;
	}

	CtrCipher cipher() {
		return mCipher;
	}

	private boolean hasSource() {
		return mFile != null || mData != null || mMemory != null;
	}

	/**
	 * @return 콘텐츠 길이 (원본이 없으면 0)
	 */
	long length() throws IOException {
		if (mFile != null)
			return Math.max(0, mFile.length() - mOffset);
		if (hasSource())
			return Math.max(0, mSourceLength - mOffset);
		return 0;
	}

	/**
	 * @return 읽은(복호화한) byte 수, 끝이면 0
	 */
	int read(byte[] b, int off, int len) throws IOException {
		if (len <= 0)
			return 0;
		if (!hasSource()) {
			mCipher.apply(b, off, b, off, len, mPosition);
			mPosition += len;
			return len;
		}
		int n = (int) Math.min(len, length() - mPosition);
		if (n <= 0)
			return 0;
		if (mFile != null) {
			mFile.seek(mOffset + mPosition);
			mFile.readFully(b, off, n);
		} else {
			byte[] src = mData != null ? mData : mMemory.buffer;
			System.arraycopy(src, (int) (mOffset + mPosition), b, off, n);
		}
		if (mCipher != null)
			mCipher.apply(b, off, b, off, n, mPosition);
		mPosition += n;
		return n;
	}

	/**
	 * 현재 위치에 (암호화하여) 쓴다.
	 * @return 쓴 byte 수, 쓸 수 없으면 -1
	 */
	int write(byte[] b, int off, int len) throws IOException {
		if (mFile == null || !mWritable)
			return -1;
		byte[] out = new byte[len];
		if (mCipher != null)
			mCipher.apply(b, off, out, 0, len, mPosition);
		else
			System.arraycopy(b, off, out, 0, len);
		mFile.seek(mOffset + mPosition);
		mFile.write(out);
		mPosition += len;
		return len;
	}

	/**
	 * 복호화 cipher: in[inOff] 부터 len byte 를 현재 위치에서 복호화하여 out 에 쓴다.
	 */
	int decrypt(byte[] in, int inOff, byte[] out, int outOff, int len) {
		if (len <= 0)
			return 0;
		mCipher.apply(in, inOff, out, outOff, len, mPosition);
		mPosition += len;
		return len;
	}

	long skip(long n) throws IOException {
		if (n <= 0)
			return 0;
		if (hasSource())
			n = Math.max(0, Math.min(n, length() - mPosition));
		mPosition += n;
		return n;
	}

	void seek(long position) {
		mPosition = Math.max(0, position);
	}

	long tell() {
		return mPosition;
	}

	/**
	 * 파일을 쓰기용으로 다시 열고 콘텐츠를 비운다.
	 */
	void reopenForWrite() throws IOException {
		if (mFile != null)
			mFile.close();
		mFile = new RandomAccessFile(mPath, "rw");
		mFile.setLength(mOffset);
		mWritable = true;
		mPosition = 0;
	}

	/**
	 * 헤더의 한 부분을 파일에 다시 쓴다.
	 */
	void writeHeader(int offset, byte[] value) throws IOException {
		mFile.seek(offset);
		mFile.write(value);
	}

	void close() {
		if (mFile != null) {
			try {
				mFile.close();
			} catch (IOException e) {
			}
			mFile = null;
		}
	}
}
