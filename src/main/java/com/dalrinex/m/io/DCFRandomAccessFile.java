package com.dalrinex.m.io;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.DCFFile;
import com.dalrinex.m.drm.DRMFile;

import java.io.IOException;

/**
 * DCFRandomAccessFile 클래스<br/>-
 *  DCF/DRM 파일에 대한 읽기/쓰기 및 포인터 이동을 수행함.
 *
 */

public class DCFRandomAccessFile {

    /** m SDK에서 사용되는 관련 구조체/class 에 대한 핸들 */
    private long mHandle = 0;

    /**
     * DCFRandomAccessFile 생성자<br/>-
     * @param dcfFile DCF 파일을 기록하고 있는 {@link DCFFile} 클래스
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey  사용자 개인키
     * @param pkgCert 사용자 인증서
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @throws DCFFileInitializeException native 함수 openDCFFile 이 -1 을 반환하면 발생
     */
    public DCFRandomAccessFile(DCFFile dcfFile,
                               byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV) throws DCFFileInitializeException
    {
        mHandle = Native.openDCFFile(dcfFile.getAbsoluteFileName(), pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV);
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail", Native.getErrorCode());
    }

    /**
     * DCFRandomAccessFile 생성자
     * @param drmFile DCF 파일을 기록하고 있는 {@link DRMFile}  클래스
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey 사용자 개인키
     * @param pkgCert 사용자 인증서
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @param mode file mode
     * @throws DCFFileInitializeException native 함수 openDRMFile 이 -1 을 반환하면 발생
     */
    public DCFRandomAccessFile(DRMFile drmFile,
                               byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV, String mode) throws DCFFileInitializeException
    {
        mHandle = Native.openDRMFile(drmFile.getAbsoluteFileName(), pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV, mode );
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail", Native.getErrorCode());
    }

    /**
     * DCFRandomAccessFile 생성자 ("rb+" 모드로 열기)
     * @param drmFile DCF 파일을 기록하고 있는 {@link DRMFile}  클래스
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey 사용자 개인키
     * @param pkgCert 사용자 인증서
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @throws DCFFileInitializeException native 함수 openDRMFile 이 -1 을 반환하면 발생
     */
    public DCFRandomAccessFile(DRMFile drmFile,
                               byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId,
                               byte[] pkgSymmetricKey, byte[] pkgSymmetricIV	) throws DCFFileInitializeException
    {
        mHandle = Native.openDRMFile(drmFile.getAbsoluteFileName(), pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV, "rb+" );
        if(mHandle == -1)
            throw new DCFFileInitializeException("Open fail", Native.getErrorCode());
    }

    /**
     * 데이터 버퍼에서 byte 1개만 읽기<br/>-
     * @return 읽은 1바이트를 0부터 255 사이의 값으로 리턴 <br/>-
     * Return 값이 0 보다 작거나 같은 경우 데이터를 읽지 못하거나 에러가 발생한 경우임
     */
    public int read()
    {
        byte[] ch = new byte[1];

        int n = read(ch);
        if(n <=0)
            return n;

        return ch[0]&0xFF;
    }

    /**
     * 데이터 버퍼에서 b.length 만큼 데이터 읽기<br/>-
     * @param b 데이터가 읽어지는 버퍼
     * @return 읽은 바이트 수 <br/>-
     * 데이터를 읽지 못하거나 에러가 발생한 경우 -1
     */
    public int read(byte[] b)
    {
        return read(b, 0, b.length);
    }

    /**
     * 데이터 버퍼에서 len 만큼 데이터 읽기<br/>-
     *
     * @param b 데이터가 읽어지는 버퍼
     * @param off 데이터를 기록을 시작할 b의 offset
     * @param len 읽을 바이트 수
     * @return 읽힌 바이트 수 <br/>-
     * 데이터를 읽지 못하거나 에러가 발생한 경우 -1
     */
    public int read(byte[] b, int off, int len)
    {
        int read = Native.read(mHandle, b, off, len);

        return (read<=0)?-1:read;
    }

    /**
     * 현재 읽기/쓰기 위치 정보를 반환
     * @return 현재 포인터의 위치
     */
    public long getFilePointer()
    {
        return Native.tell(mHandle);
    }

    /**
     * 읽기/쓰기 포인터 위치 이동
     * @param posInPayload 이동할 위치
     */
    public void seek(long posInPayload)
    {
        Native.seek(mHandle, posInPayload);
    }

    /**
     * 해당 파일의 길이 반환
     * @return
     */
    public long length()
    {
        return Native.length(mHandle);
    }

    /**
     * 해당 DCF/DRM 관련 인스턴스 자원 해제<br/>-
     * 	close() 수행후에는 인스턴스 사용 불가능함.
     */
    public void close()
    {
        Native.close(mHandle);
    }

    public void write(byte[] b) throws IOException
    {
        write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        int cnt = Native.write(mHandle, b, off, len);
        if(cnt < 0 )
            throw new IOException();
    }

    public void write(int b) throws IOException
    {
        byte[] buf = new byte[]{(byte) b};
        write(buf);
    }

}
