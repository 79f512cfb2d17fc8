package com.dalrinex.m;

import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.dcf.NotDRMFileException;

import net.iharder.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DRM 코어: DRM/DCF 헤더, 라이선스 검증과 콘텐츠 복호화 스트림, 정책 서명 검증,
 * 키/인증서 보호, 난독화, 클립보드 텍스트 암호화, device ID, native memory 버퍼.
 * <p>
 * 헤더, 스트림, 권한, memory 는 long 핸들로 다룬다. 실패하면 -1 (또는 0, null) 을 돌려주고
 * 원인은 {@link #getErrorCode()} 로 알 수 있다.
 */
public class Native {
	public static final int ERR_NONE = 0;
	public static final int ERR_INVALID_ARGUMENT = 1;
	public static final int ERR_UNSUPPORTED_HEADER_VERSION = 4;
	public static final int ERR_FILE_OPEN = 101;
	public static final int ERR_NOT_DRM = 103;
	public static final int ERR_BROKEN_HEADER = 104;
	public static final int ERR_LICENSE = 201;
	public static final int ERR_LICENSE_SIGNATURE = 202;
	public static final int ERR_LICENSE_CONTENT = 203;
	public static final int ERR_CERTIFICATE = 204;
	public static final int ERR_PRIVATE_KEY = 205;
	public static final int ERR_CONTENT_KEY = 206;
	public static final int ERR_IO = 301;
	public static final int ERR_HANDLE = 302;
	public static final int ERR_POLICY_SIGNATURE = 401;

	/** 난독화 키 */
	private static final byte[] OBFUSCATE_KEY = { 'd', 'a', 'l', 'r', 'i', 'n', 'e', 'x', '.', 'm', '.', 'o', 'b', 'f', 'u', 's' };
	/** 암호화한 클립보드 텍스트의 표시 */
	private static final byte[] CLIPBOARD_MAGIC = { 'D', 'L', 'X', 'C' };

	private static final Map<Long, Object> sHandles = new ConcurrentHashMap<Long, Object>();
	private static final AtomicLong sNextHandle = new AtomicLong(1);
	private static final ThreadLocal<Integer> sError = new ThreadLocal<Integer>();

	private static volatile long sDrmHandle = 0;
	private static volatile String sDeviceId = "";

	/** native memory 버퍼 */
	static final class NativeMemory {
		byte[] buffer;

		NativeMemory(int size) {
			buffer = new byte[Math.max(size, 0)];
		}
	}

	/** 라이선스 권한 */
	private static final class Rights {
		final long bits;

		Rights(long bits) {
			this.bits = bits;
		}
	}

	//==================== 공통 ====================

	/**
	 * @return 마지막 호출의 오류 코드 (0 은 성공)
	 */
	public static int getErrorCode() {
		Integer code = sError.get();
		return code == null ? ERR_NONE : code;
	}

	private static void setError(int code) {
		sError.set(code);
	}

	private static long register(Object o) {
		long handle = sNextHandle.getAndIncrement();
		sHandles.put(handle, o);
		setError(ERR_NONE);
		return handle;
	}

	private static <T> T lookup(long handle, Class<T> type) {
		Object o = sHandles.get(handle);
		if (type.isInstance(o))
			return type.cast(o);
		setError(ERR_HANDLE);
		return null;
	}

	/**
	 * 문서 엔진이 읽을 현재 DRM 스트림 핸들을 정한다.
	 */
	public static void setDrmHandle(long drmHandle) {
		sDrmHandle = drmHandle;
	}

	/**
	 * 클립보드 텍스트 암호화에 쓸 device ID 를 정한다.
	 */
	public static void setDeviceId(String deviceId) {
		sDeviceId = deviceId == null ? "" : deviceId;
	}

	//==================== DRM 헤더 ====================

	/**
	 * 파일의 DRM 헤더를 읽는다.
	 * @return 헤더 핸들, 실패하면 -1 (101: 파일 열기 실패, 103: DRM 파일 아님, 4: 지원하지 않는 헤더 버전)
	 */
	public static long decodeDRMHeader(String fileName) {
		RandomAccessFile file;
		try {
			file = new RandomAccessFile(fileName, "r");
		} catch (IOException e) {
			setError(ERR_FILE_OPEN);
			return -1;
		}
		try {
			byte[] prefix = new byte[DrmHeaderData.PREFIX_LENGTH];
			int h = 0;
			if (file.length() >= prefix.length) {
				file.readFully(prefix);
				h = DrmHeaderData.headerLength(prefix, 0, prefix.length);
			}
			if (h == 0 || h > file.length()) {
				setError(ERR_NOT_DRM);
				return -1;
			}
			byte[] bytes = new byte[h];
			file.seek(0);
			file.readFully(bytes);
			return register(DrmHeaderData.parse(bytes, 0, h));
		} catch (DrmException e) {
			setError(e.code);
		} catch (IOException e) {
			setError(ERR_FILE_OPEN);
		} finally {
			try {
				file.close();
			} catch (IOException e) {
			}
		}
		return -1;
	}

	/**
	 * @return data[offset] 에서 시작하는 DRM 헤더의 길이, DRM 헤더가 아니면 0
	 */
	public static int getDRMHeaderLength(byte[] data, int offset, int length) {
		int h = DrmHeaderData.headerLength(data, offset, length);
		setError(h == 0 ? ERR_NOT_DRM : ERR_NONE);
		return h;
	}

	public static long decodeBytesDRMHeader(byte[] data, int offset, int length) {
		try {
			return register(DrmHeaderData.parse(data, offset, length));
		} catch (DrmException e) {
			setError(e.code);
			return -1;
		}
	}

	public static int getDRMHeaderLengthByMemoryHandle(long memory, int offset, int size) {
		NativeMemory m = lookup(memory, NativeMemory.class);
		return m == null ? 0 : getDRMHeaderLength(m.buffer, offset, Math.min(size, m.buffer.length - offset));
	}

	public static long decodeBytesDRMHeaderByMemoryHandle(long memory, int offset, int size) {
		NativeMemory m = lookup(memory, NativeMemory.class);
		return m == null ? -1 : decodeBytesDRMHeader(m.buffer, offset, size);
	}

	/**
	 * @return 헤더 전체 길이
	 */
	public static int getDRMHeaderLength(long handle) {
		DrmHeaderData h = lookup(handle, DrmHeaderData.class);
		return h == null ? 0 : h.length();
	}

	/**
	 * @return DRM type (DRMHeader.TYPE_*), 핸들이 없으면 -1
	 */
	public static int getDRMHeaderType(long handle) {
		DrmHeaderData h = lookup(handle, DrmHeaderData.class);
		return h == null ? -1 : h.type;
	}

	/**
	 * @return FED5 헤더이면 1
	 */
	public static int isFED5(long handle) {
		DrmHeaderData h = lookup(handle, DrmHeaderData.class);
		return (h != null && h.version == 5) ? 1 : 0;
	}

	/**
	 * @param attribute null 이면 요소의 값, 아니면 그 속성의 값
	 * @return 경로의 값, 없으면 null
	 */
	public static String getDRMHeaderValue(long handle, String path, String attribute) {
		DrmHeaderData h = lookup(handle, DrmHeaderData.class);
		return h == null ? null : h.getValue(path, attribute);
	}

	/**
	 * @return 경로 아래 요소들의 값 (쉼표 구분)
	 */
	public static String getDRMHeaderList(long handle, String path, String attribute) {
		DrmHeaderData h = lookup(handle, DrmHeaderData.class);
		return h == null ? null : h.getList(path, attribute);
	}

	/**
	 * @return 경로 요소의 XML
	 */
	public static String getAddRightXml(long handle, String path) {
		DrmHeaderData h = lookup(handle, DrmHeaderData.class);
		return h == null ? null : h.getXml(path);
	}

	/**
	 * @return 헤더의 다이제스트 (SHA-1)
	 */
	public static byte[] getDRMHeaderMD(long handle) {
		DrmHeaderData h = lookup(handle, DrmHeaderData.class);
		return h == null ? null : h.digest();
	}

	public static void releaseDRMHeader(long handle) {
		sHandles.remove(handle);
	}

	//==================== 라이선스 권한 ====================

	/**
	 * 라이선스 서명을 검증하고 권한을 읽는다.
	 * @param license 라이선스
	 * @param toBeSigned 서명 대상
	 * @param certificate 보호된 라이선스 인증서
	 * @param secret 단말 secret
	 * @return 권한 핸들, 실패하면 -1
	 */
	public static long loadRights(byte[] license, byte[] toBeSigned, byte[] certificate, byte[] secret) {
		try {
			return register(new Rights(DrmLicense.rights(license, toBeSigned, certificate, secret)));
		} catch (DrmException e) {
			setError(e.code);
			return -1;
		}
	}

	/**
	 * @return 권한이 있으면 0
	 */
	public static int hasRights(long handle, long right) {
		Rights r = lookup(handle, Rights.class);
		return (r != null && (r.bits & right) == right) ? 0 : 1;
	}

	public static void releaseRights(long handle) {
		sHandles.remove(handle);
	}

	//==================== 콘텐츠 스트림 ====================

	/**
	 * DCF 파일을 연다.
	 * @param fileName DCF 파일
	 * @param license 라이선스
	 * @param toBeSigned 라이선스 서명 대상
	 * @param privateKey 보호된 단말 개인키
	 * @param certificate 보호된 라이선스 인증서
	 * @param userId 사용자 ID
	 * @param symmetricKey 보호에 쓴 단말 secret
	 * @param symmetricIV 개인키 보호 비밀번호 (오프라인 비밀번호, 없으면 null)
	 * @return 스트림 핸들, 실패하면 -1
	 */
	public static long openDCFFile(String fileName, byte[] license, byte[] toBeSigned, byte[] privateKey, byte[] certificate,
			String userId, byte[] symmetricKey, byte[] symmetricIV) {
		try {
			DCFHeader header;
			InputStream is;
			try {
				is = new FileInputStream(fileName);
			} catch (IOException e) {
				setError(ERR_FILE_OPEN);
				return -1;
			}
			try {
				header = DCFFile.getDCFHeader(is);
			} catch (NotDRMFileException e) {
				setError(ERR_NOT_DRM);
				return -1;
			} finally {
				is.close();
			}
			CtrCipher cipher = dcfCipher(header, license, toBeSigned, privateKey, certificate, symmetricKey, symmetricIV);
			return register(DrmStream.file(fileName, "rb", header.getHeaderLength(), cipher, null));
		} catch (DrmException e) {
			setError(e.code);
		} catch (IOException e) {
			setError(ERR_IO);
		}
		return -1;
	}

	/**
	 * DCF 헤더의 콘텐츠를 복호화하는 cipher 스트림을 연다 (데이터는 read 에 준 버퍼).
	 */
	public static long openDCFStream(byte[] headerBytes, byte[] license, byte[] toBeSigned, byte[] privateKey, byte[] certificate,
			String userId, byte[] symmetricKey, byte[] symmetricIV) {
		try {
			DCFHeader header = new DCFHeader(headerBytes);
			return register(DrmStream.cipher(dcfCipher(header, license, toBeSigned, privateKey, certificate, symmetricKey, symmetricIV)));
		} catch (NotDRMFileException e) {
			setError(ERR_NOT_DRM);
		} catch (RuntimeException e) {
			setError(ERR_NOT_DRM);
		} catch (DrmException e) {
			setError(e.code);
		}
		return -1;
	}

	private static CtrCipher dcfCipher(DCFHeader header, byte[] license, byte[] toBeSigned, byte[] privateKey, byte[] certificate,
			byte[] symmetricKey, byte[] symmetricIV) throws DrmException {
		byte[] key = DrmLicense.contentKey(license, toBeSigned, privateKey, certificate, symmetricKey, symmetricIV,
				utf8(header.getContentId()));
		return newCipher(key, header.getIv());
	}

	/**
	 * DRM 파일을 연다.
	 * @param mode "rb" 읽기, "rb+" 읽기/쓰기
	 */
	public static long openDRMFile(String fileName, byte[] license, byte[] toBeSigned, byte[] privateKey, byte[] certificate,
			String userId, byte[] symmetricKey, byte[] symmetricIV, String mode) {
		long headerHandle = decodeDRMHeader(fileName);
		if (headerHandle == -1)
			return -1;
		DrmHeaderData header = (DrmHeaderData) sHandles.remove(headerHandle);
		try {
			CtrCipher cipher = drmCipher(header, license, toBeSigned, privateKey, certificate, symmetricKey, symmetricIV);
			return register(DrmStream.file(fileName, mode, header.length(), cipher, header));
		} catch (DrmException e) {
			setError(e.code);
		} catch (IOException e) {
			setError(ERR_FILE_OPEN);
		}
		return -1;
	}

	/**
	 * 저장을 위해 DRM 파일을 연다 (라이선스 검증은 openDRMFile 과 같다).
	 */
	public static long openDRMFileForSave(String fileName, byte[] license, byte[] toBeSigned, byte[] privateKey, byte[] certificate,
			String userId, byte[] symmetricKey, byte[] symmetricIV, String mode) {
		return openDRMFile(fileName, license, toBeSigned, privateKey, certificate, userId, symmetricKey, symmetricIV, mode);
	}

	/**
	 * 헤더 핸들의 콘텐츠를 복호화하는 cipher 스트림을 연다.
	 */
	public static long openDRMStream(long headerHandle, byte[] license, byte[] toBeSigned, byte[] privateKey, byte[] certificate,
			String userId, byte[] symmetricKey, byte[] symmetricIV) {
		DrmHeaderData header = lookup(headerHandle, DrmHeaderData.class);
		if (header == null)
			return -1;
		try {
			return register(DrmStream.cipher(drmCipher(header, license, toBeSigned, privateKey, certificate, symmetricKey, symmetricIV)));
		} catch (DrmException e) {
			setError(e.code);
			return -1;
		}
	}

	/**
	 * 메모리에 있는 DRM 파일 전체를 연다.
	 */
	public static long openDRMStream2(byte[] data, byte[] license, byte[] toBeSigned, byte[] privateKey, byte[] certificate,
			String userId, byte[] symmetricKey, byte[] symmetricIV) {
		try {
			if (data == null)
				throw new DrmException(ERR_INVALID_ARGUMENT, "no data");
			DrmHeaderData header = DrmHeaderData.parse(data, 0, data.length);
			CtrCipher cipher = drmCipher(header, license, toBeSigned, privateKey, certificate, symmetricKey, symmetricIV);
			return register(DrmStream.array(data, header.length(), cipher));
		} catch (DrmException e) {
			setError(e.code);
			return -1;
		}
	}

	/**
	 * native memory 에 있는 DRM 파일 전체를 연다.
	 */
	public static long openDRMStream2ByMemoryHandle(long memory, long length, byte[] license, byte[] toBeSigned, byte[] privateKey,
			byte[] certificate, String userId, byte[] symmetricKey, byte[] symmetricIV) {
		NativeMemory m = lookup(memory, NativeMemory.class);
		if (m == null)
			return -1;
		try {
			int size = (int) Math.min(length, m.buffer.length);
			DrmHeaderData header = DrmHeaderData.parse(m.buffer, 0, size);
			CtrCipher cipher = drmCipher(header, license, toBeSigned, privateKey, certificate, symmetricKey, symmetricIV);
			return register(DrmStream.memory(m, size, header.length(), cipher));
		} catch (DrmException e) {
			setError(e.code);
			return -1;
		}
	}

	private static CtrCipher drmCipher(DrmHeaderData header, byte[] license, byte[] toBeSigned, byte[] privateKey, byte[] certificate,
			byte[] symmetricKey, byte[] symmetricIV) throws DrmException {
		byte[] key = DrmLicense.contentKey(license, toBeSigned, privateKey, certificate, symmetricKey, symmetricIV,
				header.getValue(contentIdPath(header.type), null));
		return newCipher(key, header.iv);
	}

	/** DRMHeader.getContentId 와 같은 경로 */
	private static String contentIdPath(int type) {
		switch (type) {
		case 2:
		case 3:
			return "BODY/ISSUEDPRINCIPALS/PRINCIPAL[3]/OBJECT/ID";
		case 5:
			return "BODY/ISSUEDPRINCIPALS/PRINCIPAL[1]/OBJECT/ID";
		default:
			return "BODY/CONTENT/CONTENTID";
		}
	}

	private static CtrCipher newCipher(byte[] key, byte[] iv) throws DrmException {
		try {
			return new CtrCipher(key, iv);
		} catch (GeneralSecurityException e) {
			throw new DrmException(ERR_CONTENT_KEY, "invalid content key", e);
		}
	}

	/**
	 * 일반 파일을 연다.
	 */
	public static long openFile(String fileName) {
		try {
			return register(DrmStream.file(fileName, "rb", 0, null, null));
		} catch (IOException e) {
			setError(ERR_FILE_OPEN);
			return -1;
		}
	}

	/**
	 * byte 배열을 스트림으로 연다.
	 */
	public static long openStream(byte[] data) {
		if (data == null) {
			setError(ERR_INVALID_ARGUMENT);
			return -1;
		}
		return register(DrmStream.array(data, 0, null));
	}

	/**
	 * native memory 를 스트림으로 연다.
	 */
	public static long openStreamByMemoryHandle(long memory, long length) {
		NativeMemory m = lookup(memory, NativeMemory.class);
		return m == null ? -1 : register(DrmStream.memory(m, length, 0, null));
	}

	/**
	 * 열린 DRM 파일과 같은 헤더(같은 키)로 저장할 파일을 연다.
	 * @param path 저장할 파일
	 * @param handle 열린 DRM 파일 스트림
	 * @param isDecryptContent 0 이고 path 가 열린 파일이면 그 핸들을 쓰기용으로 다시 열어 돌려준다
	 * @return 쓰기 스트림 핸들, 실패하면 -1
	 */
	public static long reOpenDRMFile(String path, long handle, int isDecryptContent) {
		DrmStream src = lookup(handle, DrmStream.class);
		if (src == null || src.header == null) {
			setError(ERR_INVALID_ARGUMENT);
			return -1;
		}
		try {
			if (isDecryptContent == 0 && new File(path).getCanonicalPath().equals(src.path())) {
				src.reopenForWrite();
				setError(ERR_NONE);
				return handle;
			}
			RandomAccessFile out = new RandomAccessFile(path, "rw");
			try {
				out.setLength(0);
				out.write(src.header.bytes);
			} finally {
				out.close();
			}
			return register(DrmStream.file(path, "rb+", src.header.length(), src.cipher(), src.header));
		} catch (IOException e) {
			setError(ERR_IO);
			return -1;
		}
	}

	/**
	 * FED4 헤더의 콘텐츠 길이를 현재 길이로 고친다.
	 * @return 0, 실패하면 -1
	 */
	public static int updateEncryptContentSizeForFed4(long handle) {
		DrmStream s = lookup(handle, DrmStream.class);
		if (s == null || s.header == null)
			return -1;
		try {
			if (s.header.version == 4) {
				byte[] size = new byte[8];
				long length = s.length();
				for (int i = 0; i < 8; i++)
					size[i] = (byte) (length >>> (8 * (7 - i)));
				s.writeHeader(DrmHeaderData.OFF_CONTENT_LENGTH, size);
				System.arraycopy(size, 0, s.header.bytes, DrmHeaderData.OFF_CONTENT_LENGTH, 8);
			}
			setError(ERR_NONE);
			return 0;
		} catch (IOException e) {
			setError(ERR_IO);
			return -1;
		}
	}

	/**
	 * @return 읽은 byte 수, 끝이거나 실패하면 0 이하
	 */
	public static int read(long handle, byte[] buffer, int offset, int length) {
		DrmStream s = lookup(handle, DrmStream.class);
		if (s == null)
			return -1;
		try {
			return s.read(buffer, offset, length);
		} catch (IOException e) {
			setError(ERR_IO);
			return -1;
		}
	}

	/**
	 * @return 쓴 byte 수, 실패하면 -1
	 */
	public static int write(long handle, byte[] buffer, int offset, int length) {
		DrmStream s = lookup(handle, DrmStream.class);
		if (s == null)
			return -1;
		try {
			return s.write(buffer, offset, length);
		} catch (IOException e) {
			setError(ERR_IO);
			return -1;
		}
	}

	public static int writeByteToDRMFile(long handle, byte[] buffer, int length) {
		return write(handle, buffer, 0, length);
	}

	/**
	 * cipher 스트림으로 복호화한다.
	 * @param decryptDataLength 복호화할 byte 수
	 * @return 복호화한 byte 수
	 */
	public static int decrypt(long handle, byte[] input, int inputOffset, int size, byte[] output, int outputOffset, long decryptDataLength) {
		DrmStream s = lookup(handle, DrmStream.class);
		if (s == null)
			return -1;
		return s.decrypt(input, inputOffset, output, outputOffset, (int) Math.min(size, decryptDataLength));
	}

	/**
	 * cipher 스트림으로 마지막 블록을 복호화한다.
	 */
	public static int decryptFinal(long handle, byte[] input, int inputOffset, int size, byte[] output, int outputOffset) {
		DrmStream s = lookup(handle, DrmStream.class);
		if (s == null)
			return -1;
		return s.decrypt(input, inputOffset, output, outputOffset, size);
	}

	/**
	 * @return 콘텐츠 암호의 블록 크기
	 */
	public static int getBlockLength(long handle) {
		return CtrCipher.BLOCK;
	}

	public static long skip(long handle, long count) {
		DrmStream s = lookup(handle, DrmStream.class);
		if (s == null)
			return -1;
		try {
			return s.skip(count);
		} catch (IOException e) {
			setError(ERR_IO);
			return -1;
		}
	}

	public static void seek(long handle, long position) {
		DrmStream s = lookup(handle, DrmStream.class);
		if (s != null)
			s.seek(position);
	}

	public static long tell(long handle) {
		DrmStream s = lookup(handle, DrmStream.class);
		return s == null ? -1 : s.tell();
	}

	/**
	 * @return 콘텐츠 길이
	 */
	public static long length(long handle) {
		DrmStream s = lookup(handle, DrmStream.class);
		if (s == null)
			return -1;
		try {
			return s.length();
		} catch (IOException e) {
			setError(ERR_IO);
			return -1;
		}
	}

	public static int available(long handle) {
		DrmStream s = lookup(handle, DrmStream.class);
		if (s == null)
			return 0;
		try {
			return (int) Math.max(0, Math.min(Integer.MAX_VALUE, s.length() - s.tell()));
		} catch (IOException e) {
			return 0;
		}
	}

	public static void close(long handle) {
		Object o = sHandles.remove(handle);
		if (o instanceof DrmStream)
			((DrmStream) o).close();
	}

	//==================== native memory ====================

	/**
	 * @return size byte 의 memory 핸들
	 */
	public static long createNativeMemory(long size) {
		return register(new NativeMemory((int) size));
	}

	/**
	 * memory 의 position 에 data 앞 count byte 를 쓴다.
	 * @param totalSize memory 전체 크기
	 * @return memory 핸들
	 */
	public static long writeNativeMemory(long memory, byte[] data, long count, long totalSize, long position) {
		NativeMemory m = lookup(memory, NativeMemory.class);
		if (m == null)
			return 0;
		long need = Math.max(totalSize, position + count);
		if (need > m.buffer.length)
			m.buffer = Arrays.copyOf(m.buffer, (int) need);
		System.arraycopy(data, 0, m.buffer, (int) position, (int) count);
		setError(ERR_NONE);
		return memory;
	}

	public static void deleteNativeMemory(long memory) {
		Object o = sHandles.get(memory);
		if (o instanceof NativeMemory)
			sHandles.remove(memory);
	}

	//==================== 키 보호, 정책 서명 ====================

	/**
	 * 인증서를 단말 secret 으로 보호한다.
	 */
	public static byte[] protectCertificate(byte[] certificate, byte[] secret) {
		try {
			return DrmCrypto.protect(certificate, secret, null);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * PKCS#8 개인키를 단말 secret 과 비밀번호로 보호한다.
	 * @param oldPassword 받은 개인키의 보호 비밀번호 (받은 키는 평문이므로 쓰지 않음)
	 */
	public static byte[] protectPrivateKey(byte[] privateKey, byte[] secret, byte[] oldPassword, String password) {
		try {
			return DrmCrypto.protect(privateKey, secret, password == null ? null : password.getBytes("UTF-8"));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 정책 서명을 검증한다. 결과는 getErrorCode(): 0 성공, 1 인자 오류, 401 서명 불일치.
	 * @param digest 서명 대상의 SHA-1
	 * @param signatureId 서명 인증서의 subject key ID (Base64)
	 * @param signature 서명 (Base64)
	 * @param certificate 보호된 라이선스 인증서
	 * @param secret 단말 secret
	 */
	public static int verifyPolicy(byte[] digest, String signatureId, String signature, byte[] certificate, byte[] secret) {
		if (digest == null || signatureId == null || signature == null || certificate == null) {
			setError(ERR_INVALID_ARGUMENT);
			return ERR_INVALID_ARGUMENT;
		}
		java.security.cert.X509Certificate cert;
		byte[] sig;
		try {
			cert = DrmCrypto.decodeProtectedCertificate(certificate, secret);
			sig = Base64.decode(signature, Base64.DONT_GUNZIP);
		} catch (GeneralSecurityException e) {
			setError(ERR_INVALID_ARGUMENT);
			return ERR_INVALID_ARGUMENT;
		} catch (IOException e) {
			setError(ERR_POLICY_SIGNATURE);
			return ERR_POLICY_SIGNATURE;
		}
		int result = DrmCrypto.verifyDigest(cert.getPublicKey(), digest, sig) ? ERR_NONE : ERR_POLICY_SIGNATURE;
		setError(result);
		return result;
	}

	/**
	 * @return data 앞 length byte 의 SHA-1, length 가 음수이면 null
	 */
	public static byte[] sha1(byte[] data, int length) {
		if (data == null || length < 0 || length > data.length)
			return null;
		return DrmCrypto.sha1(data, 0, length);
	}

	/**
	 * @return 단말 식별값으로 만든 device ID (SHA-1)
	 */
	public static byte[] generateDeviceID(byte[] input) {
		return DrmCrypto.sha1(input, 0, input.length);
	}

	//==================== 난독화 ====================

	/**
	 * 난독화: 반복 키와 XOR 한 뒤 Base64 (줄바꿈 없음) 한 ASCII.
	 */
	public static byte[] encodeObfuscate(byte[] data) {
		try {
			return Base64.encodeBytes(xor(data)).getBytes("US-ASCII");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return 난독화를 푼 값, 난독화한 값이 아니면 받은 값 그대로
	 */
	public static byte[] decodeObfuscate(byte[] data) {
		try {
			return xor(Base64.decode(new String(data, "US-ASCII").trim(), Base64.DONT_GUNZIP));
		} catch (IOException e) {
			return data;
		} catch (RuntimeException e) {
			return data;
		}
	}

	private static byte[] xor(byte[] data) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++)
			out[i] = (byte) (data[i] ^ OBFUSCATE_KEY[i % OBFUSCATE_KEY.length]);
		return out;
	}

	//==================== 클립보드 ====================

	/**
	 * 클립보드 텍스트를 암호화한다.
	 * 결과: Base64("DLXC" | IV(16) | AES-128/CBC/PKCS5(UTF-8 텍스트)),
	 * 키는 SHA-256("clipboard" | 0 | device ID | 0 | domain) 앞 16 byte.
	 */
	public static String encryptClipboard(String text, String domain) {
		try {
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, clipboardKey(domain), new IvParameterSpec(iv));
			byte[] enc = cipher.doFinal(text.getBytes("UTF-8"));
			byte[] out = new byte[CLIPBOARD_MAGIC.length + iv.length + enc.length];
			System.arraycopy(CLIPBOARD_MAGIC, 0, out, 0, CLIPBOARD_MAGIC.length);
			System.arraycopy(iv, 0, out, CLIPBOARD_MAGIC.length, iv.length);
			System.arraycopy(enc, 0, out, CLIPBOARD_MAGIC.length + iv.length, enc.length);
			return Base64.encodeBytes(out);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return 복호화한 텍스트, 암호화한 텍스트가 아니거나 키가 맞지 않으면 null
	 */
	public static String decryptClipboard(String text, String domain) {
		byte[] data = clipboardData(text);
		if (data == null)
			return null;
		try {
			int head = CLIPBOARD_MAGIC.length + 16;
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, clipboardKey(domain), new IvParameterSpec(data, CLIPBOARD_MAGIC.length, 16));
			return new String(cipher.doFinal(data, head, data.length - head), "UTF-8");
		} catch (GeneralSecurityException e) {
			return null;
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * @return encryptClipboard 로 암호화한 텍스트인지 여부
	 */
	public static boolean isEncryptedText(String text) {
		return clipboardData(text) != null;
	}

	private static byte[] clipboardData(String text) {
		if (text == null)
			return null;
		try {
			byte[] data = Base64.decode(text.trim(), Base64.DONT_GUNZIP);
			if (data.length < CLIPBOARD_MAGIC.length + 32
					|| !Arrays.equals(CLIPBOARD_MAGIC, Arrays.copyOf(data, CLIPBOARD_MAGIC.length)))
				return null;
			return data;
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static SecretKeySpec clipboardKey(String domain) throws GeneralSecurityException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		md.update("clipboard".getBytes("UTF-8"));
		md.update((byte) 0);
		md.update(sDeviceId.getBytes("UTF-8"));
		md.update((byte) 0);
		if (domain != null)
			md.update(domain.getBytes("UTF-8"));
		return new SecretKeySpec(md.digest(), 0, 16, "AES");
	}

	private static String utf8(byte[] data) {
		try {
			return data == null ? null : new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
