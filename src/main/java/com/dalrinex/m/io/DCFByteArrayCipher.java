package com.dalrinex.m.io;

import com.dalrinex.m.Native;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.drm.DRMHeader;

/**
 * m SDK 에서 제공해주는 DCF 파일의 내용 복호화용 클래스. <br/>-
 * m SDK 에서 제공하는 DCF파일의 내용 복호화 과정을 API 단위로 제공 (javax.crypto.Cipher 클래스와 유사한 복호화 방식 및 구조)</p>
 *
 * 예)<br/>
 *     1. 생성자를 이용하여 복호화 instance 를 생성
 *     2. DCF 파일의 content 부분을 {@link #update(byte[], long)} 등의 API 를 이용하여 복호화
 *     3. 마지막 블록 복호화인 경우 {@link #doFinal(byte[])} 등을 호출하여 데이터 복호화
 *     4. 복호화가 끝나면 {@link #close()} 를 호출하여 자원 해제
 *
 */

public class DCFByteArrayCipher {

    /** 잘못된 인자 */
    private final int INVALID_ARGUMENT = 1;

    /** m SDK에서 사용되는 관련 구조체/class 에 대한 핸들 */
    private long mHandle = 0;

    /**
     * DCFByteArrayCipher 생성자
     * @param header DCF 파일의 Header 부분 정보를 갖고 있는 클래스
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey 사용자의 개인 키 바이트 버퍼
     * @param pkgCert 사용자의 인증서 바이트 버퍼
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @throws DCFFileInitializeException 인자가 null 이거나 native 함수 openDCFStream 이 -1 을 반환하면 발생
     */
    public DCFByteArrayCipher(DCFHeader header, byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV) throws DCFFileInitializeException
    {
        if(pkgBytes != null 		&& 	pkgChallenge != null 	&& 	pkgPrivateKey != null	&& 	pkgCert != null)
        {
            mHandle = Native.openDCFStream(header.encode(), pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV);
            if(mHandle == -1)
                throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode(), Native.getErrorCode());
        }
        else
            throw new DCFFileInitializeException("Invalid Argument", INVALID_ARGUMENT);
    }

    /**
     * DCFByteArrayCipher 생성자
     * @param header DRM 파일의 Header 부분 정보를 갖고 있는 클래스
     * @param pkgBytes 라이센스 정보
     * @param pkgChallenge 서명 대상 정보
     * @param pkgPrivateKey 사용자의 개인 키 바이트 버퍼
     * @param pkgCert  사용자의 인증서 바이트 버퍼
     * @param userId 사용자 ID
     * @param pkgSymmetricKey 대칭키
     * @param pkgSymmetricIV 대칭키 IV
     * @throws DCFFileInitializeException 인자가 null 이거나 native 함수 openDRMStream 이 -1 을 반환하면 발생
     */
    public DCFByteArrayCipher(DRMHeader header, byte[] pkgBytes, byte[] pkgChallenge, byte[] pkgPrivateKey, byte[] pkgCert, String userId, byte[] pkgSymmetricKey, byte[] pkgSymmetricIV) throws DCFFileInitializeException
    {
        if(pkgBytes != null 		&& 	pkgChallenge != null 	&& 	pkgPrivateKey != null	&& 	pkgCert != null)
        {
            mHandle = Native.openDRMStream(header.getHandle(), pkgBytes, pkgChallenge, pkgPrivateKey, pkgCert, userId, pkgSymmetricKey, pkgSymmetricIV);
            if(mHandle == -1)
                throw new DCFFileInitializeException("Open fail :"+Native.getErrorCode(), Native.getErrorCode());
        }
        else
            throw new DCFFileInitializeException("Invalid Argument", INVALID_ARGUMENT);
    }

    /**
     * 해당 DCF 파일 암호화에 적용된 알고리즘 block size 반환
     * @return block size
     */
    public int getBlockLength()
    {
        return Native.getBlockLength(mHandle);
    }

    /**
     * DCF 파일의 content 부분 복호화 / 마지막 블록 복호화가 아닌 경우 사용함<br/>-
     * 새로운 byte[] 가 생성 되어 반환됨 (데이터 원본 변경 안함)
     * @param data 데이터 복호화를 진행시킬 데이터 버퍼 (파일에서 읽은 암호화된 Data)
     * @param decryptDataLength data 의 decryption 수행할 데이터 byte 단위 크기
     * @return 복호화 된 byte 버퍼 (입력된 data 의 길이 만큼 반환됨)
     * @throws CipherPaddingExcepiton 복호화에 실패한 경우 발생
     */
    public byte[] update(byte[] data, long decryptDataLength) throws CipherPaddingExcepiton
    {
        byte[]output = new byte[data.length];
        update(data, 0, data.length, output, 0, decryptDataLength);
        return output;
    }

    /**
     * DCF 파일의 content 부분 복호화 / 마지막 블록 복호화가 아닌 경우 사용함<br/>-
     * 새로운 byte[] 가 생성 되어 반환됨 (데이터 원본 변경 안함)
     * @param data 데이터 복호화를 진행시킬 데이터 버퍼 (파일에서 읽은 암호화된 Data)
     * @param offset data 의 복호화 시작할 index offset
     * @param size data 의 offset 부터 복호화를 수행할 크기
     * @param decryptDataLength data 의 decryption 수행할 데이터 byte 단위 크기
     * @return 복호화 된 byte 버퍼 (size 만큼 반환됨)
     * @throws CipherPaddingExcepiton 복호화에 실패한 경우 발생
     */
    public byte[] update(byte[] data, int offset, int size, long decryptDataLength) throws CipherPaddingExcepiton
    {
        byte[]output = new byte[size];
        update(data, offset, size, output, 0, decryptDataLength);
        return output;
    }

    /**
     * DCF 파일의 content 부분 복호화 함수 / 마지막 블록 복호화가 아닌 경우 사용함<br/>-
     * 입력된 output byte[] 로 복호화 된 내용이 기록됨 (data parameter 는 변경하지 않음)
     * @param data 데이터 복호화를 진행시킬 data 버퍼
     * @param offset data 의 복호화 시작할 index offset
     * @param size data 의 offset 부터 복호화를 수행할 크기
     * @param output 복호화된 데이터가 기록될 버퍼
     * @param decryptDataLength data 의 decryption 수행할 데이터 byte 단위 크기
     * @return 복호화된 데이터 크기
     * @throws CipherPaddingExcepiton 복호화에 실패한 경우 발생
     */
    public int update(byte[] data, int offset, int size, byte[] output, long decryptDataLength) throws CipherPaddingExcepiton
    {
        return update(data, offset, size, output, 0, decryptDataLength);
    }

    /**
     * DCF 파일의 content 부분 복호화 함수 / 마지막 블록 복호화가 아닌 경우 사용함<br/>-
     * 입력된 output byte[] 로 복호화 된 내용이 기록됨 (data parameter 는 변경하지 않음)
     * @param data 데이터 복호화를 진행시킬 data 버퍼
     * @param inpOffset data 의 복호화 시작할 index offset
     * @param size data 의 offset 부터 복호화를 수행할 크기
     * @param output 복호화된 데이터가 기록될 버퍼
     * @param outOffset 복호화된 내용을 저장할 버퍼의 index offset
     * @param decryptDataLength data 의 decryption 수행할 데이터 byte 단위 크기
     * @return 복호화된 데이터 크기
     * @throws CipherPaddingExcepiton 복호화에 실패한 경우 발생
     */
    public int update(byte[] data, int inpOffset, int size, byte[] output, int outOffset, long decryptDataLength) throws CipherPaddingExcepiton
    {
        byte[] unused = null;
        int decrelen = Native.decrypt(mHandle, data, inpOffset, size, output, outOffset, decryptDataLength);
        if(decrelen <=0 ) //복호화에 실패한 경우
            throw new CipherPaddingExcepiton("Padding check fail : "+Native.getErrorCode());
        return decrelen;
    }

    /**
     * DCF 파일의 content 부분 마지막 블록을 복호화하는 경우 사용
     * @param data 데이터 복호화를 진행시킬 데이터 버퍼 (파일에서 읽은 암호화된 Data)
     * @return 복호화된 데이터
     * @throws CipherPaddingExcepiton 복호화에 실패한 경우 발생
     */
    public byte[] doFinal(byte[] data) throws CipherPaddingExcepiton
    {
        byte[] buffer = new byte[data.length];
        int len = doFinal(data, 0, data.length, buffer, 0);
        byte[] output = new byte[len];
        System.arraycopy(buffer, 0, output, 0, len);
        return output;
    }

    /**
     * DCF 파일의 content 부분 마지막 블록을 복호화하는 경우 사용
     * @param data 데이터 복호화를 진행시킬 데이터 버퍼 (파일에서 읽은 암호화된 Data)
     * @param offset data 의 복호화 시작할 index offset
     * @param size data 의 offset 부터 복호화를 수행할 크기
     * @return 복호화된 데이터
     * @throws CipherPaddingExcepiton 복호화에 실패한 경우 발생
     */
    public byte[] doFinal(byte[] data, int offset, int size) throws CipherPaddingExcepiton
    {
        byte[] buffer = new byte[size];
        int len = doFinal(data, offset, size, buffer, 0);
        byte[] output = new byte[len];
        System.arraycopy(buffer, 0, output, 0, len);
        return output;
    }

    /**
     * DCF 파일의 content 부분 마지막 블록을 복호화하는 경우 사용
     * @param data 데이터 복호화를 진행시킬 데이터 버퍼 (파일에서 읽은 암호화된 Data)
     * @param offset data 의 복호화 시작할 index offset
     * @param size data 의 offset 부터 복호화를 수행할 크기
     * @param output 복호화된 데이터가 기록될 버퍼
     * @return 복호화된 데이터 크기
     * @throws CipherPaddingExcepiton 복호화에 실패한 경우 발생
     */
    public int doFinal(byte[] data, int offset, int size, byte[] output) throws CipherPaddingExcepiton
    {
        return doFinal(data, offset, size, output, 0);
    }

    /**
     * DCF 파일의 content 부분 마지막 블록을 복호화하는 경우 사용
     * @param data 데이터 복호화를 진행시킬 데이터 버퍼 (파일에서 읽은 암호화된 Data)
     * @param inpOffset data 의 복호화 시작할 index offset
     * @param size data 의 offset 부터 복호화를 수행할 크기
     * @param output 복호화된 데이터가 기록될 버퍼
     * @param outOffset 복호화된 내용을 저장할 버퍼의 index offset
     * @return 복호화된 데이터 크기
     * @throws CipherPaddingExcepiton 복호화에 실패한 경우 발생
     */
    public int doFinal(byte[] data, int inpOffset, int size, byte[] output, int outOffset) throws CipherPaddingExcepiton
    {
        int decrelen = Native.decryptFinal(mHandle, data, inpOffset, size, output, outOffset );
        if(decrelen <=0 )
            throw new CipherPaddingExcepiton("Padding check fail : "+Native.getErrorCode());
        return decrelen;
    }

    /**
     * 해당 DCF/DRM 관련 인스턴스 자원 해제<br/>-
     * 	close() 수행후에는 인스턴스 사용 불가능함.
     */
    public void close()
    {
        Native.close(mHandle);
    }

    public static void main(String[] args)
    {
    }

}
