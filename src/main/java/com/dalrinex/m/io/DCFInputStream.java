package com.dalrinex.m.io;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.drm.DRMFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * m SDK 에서 제공해주는 DCF 파일의 내용을 Read 해주는 클래스 <br/>-
 *      m SDK 에서 제공하는 DCF파일의 내용 복호화 과정을 API 단위로 제공
 *
 */
public class DCFInputStream extends InputStream {

    private final int INVALID_ARGUMENT = 1;
    /**
     *  m SDK에서 사용되는 관련 구조체/class 에 대한 핸들
     */
    private long mHandle = 0;

    /** 현재 handle 의 복사본임
     */
    private long mCopyHandle = 0;

    private InputStream is = null;

    /**
     * DCFInputStream 생성자<br/>-
     * 기존 생성된 핸들을 그대로 사용
     * @param handle
     */
    public DCFInputStream(long handle)
    {
        mHandle = handle;
    }

    /**
     * 메모리 핸들로부터 InputStream 을 만들기 위한 생성자
     * @param memoryHandle
     * @param memoryHandleLength
     * @throws com.dalrinex.m.io.DCFFileInitializeException
     */
    public DCFInputStream(long memoryHandle, long memoryHandleLength) throws DCFFileInitializeException
    {
        mHandle = Native.openStreamByMemoryHandle(memoryHandle, memoryHandleLength);
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode(), Native.getErrorCode());
    }

    /**
     * 메모리 핸들 안의 DRM stream 을 InputStream 으로 변환하기 위한 생성자
     * @param memoryHandle 메모리 핸들
     * @param memoryHandleLength  메모리 핸들의 크기
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey 사용자 개인키
     * @param pkgCert 사용자 인증서
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @throws DCFFileInitializeException 인자가 null 이거나 native 함수가 -1 을 반환하면 발생
     */
    public DCFInputStream(long memoryHandle, long memoryHandleLength, byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV) throws DCFFileInitializeException {

        checkArgument(pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, "handle");

        mHandle = Native.openDRMStream2ByMemoryHandle(memoryHandle, memoryHandleLength, pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV);
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode(), Native.getErrorCode());
    }

    public DCFInputStream(DCFHeader header, InputStream is, byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV) throws DCFFileInitializeException
    {
        checkArgument(pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, "header");

        mHandle = Native.openDCFStream(header.encode(), pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV);
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode(), Native.getErrorCode());

        this.is = is;
    }

    /**
     * DCFInputStream 생성자
     * @param file DCF 파일을 기록하고 있는 {@link DRMFile} 객체
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey 사용자 개인키
     * @param pkgCert 사용자 인증서
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @throws DCFFileInitializeException 인자가 null 이거나 native 함수 openDRMFile 이 -1 을 반환하면 발생
     * 생성된 handler(long) 값은 getHandle() 함수를 이용하여 추출 가능함
     */
    public DCFInputStream(DRMFile file, byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV) throws DCFFileInitializeException
    {
        checkArgument(pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, "file");

        mHandle = Native.openDRMFile(file.getAbsoluteFileName(), pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV, "rb");
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode(), Native.getErrorCode());
    }

    /**
     * 저장용으로 DRM 파일을 여는 생성자
     * @param file DCF 파일을 기록하고 있는 DRMFile 객체
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey 사용자 개인키
     * @param pkgCert 사용자 인증서
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @param save  사용되지 않음 (다른 생성자와 구분용)
     * @throws DCFFileInitializeException 인자가 null 이거나 native 함수 openDRMFileForSave 가 -1 을 반환하면 발생
     */
    public DCFInputStream(DRMFile file, byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV, boolean save) throws DCFFileInitializeException
    {
        checkArgument(pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, "file(forSave)");

        mHandle = Native.openDRMFileForSave(file.getAbsoluteFileName(), pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV, "rb");
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode(), Native.getErrorCode());
    }

    /**
     * 일반 파일로 부터 InputStream 을 만드는 함수
     * @param file
     * @throws DCFFileInitializeException
     */
    public DCFInputStream(File file) throws DCFFileInitializeException
    {
        mHandle = Native.openFile(file.getAbsolutePath());
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode(), Native.getErrorCode());
    }

    /**
     * DCFInputStream 생성자
     * @param fileName DCF 파일의 full-path 파일명 정보
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey 사용자 개인키
     * @param pkgCert 사용자 인증서
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @throws DCFFileInitializeException
     */
    public DCFInputStream(String fileName, byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV) throws DCFFileInitializeException
    {
        checkArgument(pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, "path");

        mHandle = Native.openDCFFile(fileName, pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV);
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode() + ", filename:" + fileName + ", userid:" + userId, Native.getErrorCode());
    }

    /**
     * DCF 파일 데이터(byte array)로부터 InputStream 을 만드는 생성자
     * @param data DCF 파일의 byte array
     */
    public DCFInputStream(byte[] data) throws DCFFileInitializeException
    {
        mHandle = Native.openStream(data);
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode(), Native.getErrorCode());
    }

    /**
     * DCFInputStream 생성자
     * @param data DRM 암호화된 데이터가 저장된 메모리 버퍼
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey 사용자 개인키
     * @param pkgCert 사용자 인증서
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @throws DCFFileInitializeException 인자가 null 이거나 native 함수 openDRMStream2 가 -1 을 반환하면 발생
     */
    public DCFInputStream(byte[] data, byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV) throws DCFFileInitializeException
    {
        if (data == null || pkgBytes == null || pkgChallenge == null || pkgPrivateKey  == null || pkgCert  == null)
        {
            checkArgument(pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, "memory");
        }

        mHandle = Native.openDRMStream2(data, pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV);
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode(), Native.getErrorCode());
    }

    /**
     * DCFInputStream 생성자
     * @param file DCF 파일을 기록하고 있는 {@link DCFFile} 객체
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey 사용자 개인키
     * @param pkgCert 사용자 인증서
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @throws DCFFileInitializeException 인자가 null 이거나 native 함수 openDCFFile 이 -1 을 반환하면 발생
     */
    public DCFInputStream(DCFFile file, byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV) throws DCFFileInitializeException
    {
        this(file.getAbsoluteFileName(), pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV);
    }

    private void checkArgument(byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String type) throws DCFFileInitializeException
    {
        if(pkgBytes != null 		&& 	pkgChallenge != null 	&& 	pkgPrivateKey != null	&& 	pkgCert != null)
            return;
        ArrayList<String> list = new ArrayList<String>();
        if( pkgBytes == null  )
        {
            list.add("licBytes");
        }
        if( pkgChallenge == null  )
        {
            list.add("toBeSigned");
        }

        if( pkgPrivateKey == null  )
        {
            list.add("pkeyBytes");
        }
        if( pkgCert == null  )
        {
            list.add("certBytes");
        }

        throw new DCFFileInitializeException( String.format("Invalid Argument(%s)", type) +list, INVALID_ARGUMENT);
    }

    @Override
    public int read() throws IOException {
        byte[] buf = new byte[1];
        int ret = read(buf);
        if(ret <=0)
            return ret;

        return buf[0] & 0xFF;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    @Override
    public int read(byte[] buffer, int byteOffset, int byteCount)
            throws IOException {

        if( is != null )
        {
            byteCount = is.read(buffer, byteOffset, byteCount);
        }

        int read = Native.read(mHandle, buffer, byteOffset, byteCount);

        return (read<=0)?-1:read;
    }

    @Override
    public boolean markSupported()
    {
        return false;
    }

    @Override
    public long skip(long byteCount) throws IOException {
        if( is != null )
        {
            byteCount = is.skip(byteCount);
            if( byteCount < 0)
            {
                return byteCount;
            }
        }

        return Native.skip(mHandle, byteCount);
    }

    @Override
    public int available()
    {
        return Native.available(mHandle);
    }

    @Override
    public void close() throws IOException {
        if( is != null )
        {
            is.close();
        }
        Native.close(mHandle);
    }

    public long getHandle()
    {
        return mHandle;
    }

    public long getLength()
    {
        return Native.length(mHandle);
    }

    /**
     * 현재 handle 의 복사본임
     * @return
     */
    public long getCopyHandle() {
        return mCopyHandle;
    }

    /**
     * 현재 handle 의 복사본임
     * @param mCopyHandle
     */
    public void setCopyHandle(long mCopyHandle) {
        this.mCopyHandle = mCopyHandle;
    }

    /**
     * 복호화 포인터 위치 이동
     * @param position 이동할 위치
     */
    public void seek(long position)
    {
        Native.seek(mHandle, position);
    }
}
