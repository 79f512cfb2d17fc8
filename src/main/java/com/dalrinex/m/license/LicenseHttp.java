/*
 * Builds and sends the query for a license request to a license server. It takes the content
 * identity, digest and encrypted content key from either a DCF or a DRM header, the user's
 * identity from an authenticated token, and key IDs from the device and license certificates held
 * in the key store. getLicenseRequestQuery drives the work: it picks a protocol version from the
 * token version, then adds header-specific fields through the set* helpers, each of which appends
 * one named parameter to the query state kept by the HttpManager superclass. Last, it encrypts the
 * offline password under a fresh random AES key. requestForBytes runs that builder and then sends
 * the accumulated query, and request wraps the reply bytes in a License. For tokens of version 1.2
 * or later, setPurpose must be called with a nonzero value before building.
 */
package com.dalrinex.m.license;

import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.crypto.asymmetric.AsymmetricCipher;
import com.dalrinex.m.crypto.certificate.CertificateDecodeException;
import com.dalrinex.m.crypto.certificate.X509Certificate;
import com.dalrinex.m.dcf.DCFHeader;
import com.dalrinex.m.device.Device;
import com.dalrinex.m.drm.DRMHeader;
import com.dalrinex.m.http.HttpManager;
import com.dalrinex.m.http.HttpRequestFailException;
import com.dalrinex.m.http.HttpResponseFailException;
import com.dalrinex.m.http.NullQueryValueException;
import com.dalrinex.m.keystore.KeyStoreManager;
import com.dalrinex.m.properties.PropertyManager;
import net.iharder.Base64;
import com.dalrinex.m.util.DataConvert;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Extends HttpManager so that the builder and every set* helper append to the same query held by
 * the superclass, which super.request(false) later sends.
 */
public class LicenseHttp extends HttpManager {
    // Query Keys
    private static final String SECURITY_DOMAIN_NAME = "securityDomain";
    /**
     * Parameter names used only for FED5 DRM headers: security domain, algorithm and hash types
     * for every such header, key ID and count for type 1, and the MGF type for types 2 and 3,
     * which also reuse keyId for their key hash.
     */
    private static final String HASH_TYPE_NAME = "scHashType";
    private static final String KEY_ID_NAME = "keyId";
    private static final String KEY_COUNT_NAME = "keyCount";
    private static final String ALG_TYPE_NAME = "scAlgType";
    private static final String MGF_TYPE_NAME = "scMgfType";

    /**
     * Type-3 DRM header fields: the user's email, the authentication value and the formatted issue
     * date, which type 1 also sends.
     */
    private static final String EMAIL_NAME = "userEmail";
    private static final String AUTHENTICATION_TYPE_NAME = "authenticationType";
    private static final String ISSUE_DATE_NAME = "issued";

    /**
     * Rights window and policy parameters for type-3 headers; RIGHT_START_END_NAME carries the end
     * time and is written by setEndTime.
     */
    private static final String RIGHT_START_TIME_NAME = "rightStartTime";
    private static final String RIGHT_START_END_NAME = "rightEndTime";
    private static final String RIGHT_INFO_NAME = "rightInfo";
    private static final String LICENSE_TYPE_NAME = "licenseType";
    private static final String PC_COUNT_NAME = "pcCount";
    private static final String MAIL_NOTI_COUNT_NAME = "mailNotiCount";

    /**
     * Issuer fields for type-3 headers, plus additionalRights, which is sent for type-1 headers
     * only when the token version is at least 2.2.
     */
    private static final String ISSUER_EMAIL_NAME = "issuerEmail";
    private static final String ISSUER_USER_ID_NAME = "issuerUserId";
    private static final String KEY_ADDITIONAL_RIGHTS_NAME = "additionalRights";

    /**
     * Formatter for FED5 issue dates and for every rights start and end time, date before time;
     * its time zone is set to GMT before each format call, so the output never follows the JVM
     * default zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Formatter for non-FED5 issue dates only, with the time before the date; it is never used for
     * the rights window.
     */
    SimpleDateFormat dateFormatFED4Issued = new SimpleDateFormat("HH:mm:ss yyyy-MM-dd");

    /**
     * Properties handed to KeyStoreManager when the device and license certificates are loaded.
     */
    private PropertyManager mProp = null;

    /**
     * Parameter names shared by both header kinds: the content identity, the two certificate key
     * IDs, the encrypted content key and the header digest.
     */
    protected static final String CONTENT_ID_NAME		= "contentId";
    protected static final String CONTENT_NAME_NAME		= "contentName";
    protected static final String DEVICE_KEY_ID_NAME	= "deviceKeyId";
    protected static final String LIC_KEY_ID_NAME		= "licKeyId";

    protected static final String ENCRYPTED_CEK_NAME		= "encryptedCek";
    protected static final String DIGESTED_DCF_HEADER_NAME	= "digestedDcfHeader";

    /**
     * Free-form values copied from type-2 DRM headers.
     */
    protected static final String ETC1_NAME = "ETC1";
    protected static final String ETC2_NAME = "ETC2";
    protected static final String ETC3_NAME = "ETC3";
    protected static final String ETC4_NAME = "ETC4";
    protected static final String ETC5_NAME = "ETC5";

    /**
     * extData carries the caller's optional data Base64-encoded; textualHeader, contentKeyId and
     * subdomainId come only from DCF headers; contentVersion is sent for type-5 DRM headers.
     */
    protected static final String EXT_DATA_NAME = "extData";
    protected static final String CONTENT_VERSION_NAME = "contentVersion";
    protected static final String TEXUAL_HEADER_NAME = "textualHeader";
    protected static final String CONTENT_KEY_ID_NAME = "contentKeyId";
    protected static final String SUBDOMAIN_ID_NAME	= "subdomainId";

    /**
     * Owner ID, department code and security level come from type-1 DRM headers; clientType and
     * purpose are sent for token versions 1.2 and later.
     */
    protected static final String OWNER_ID_NAME				= "ownerID";
    protected static final String OWNER_DEPT_CODE_NAME		= "ownerDeptCode";
    protected static final String SECURITY_LEVEL_NAME		= "securityLevel";
    protected static final String CLIENT_TYPE_NAME			= "clientType";
    protected static final String PURPOSE_NAME				= "purpose";

    /**
     * Holds the Base64 of the NFC-normalized current content name, sent for token versions 1.2 and
     * later.
     */
    protected static final String CURRENT_CONTENT_NAME		= "currentContentName";

    /**
     * Client type sent for token versions 1.2 and later; if it is still null at build time it
     * becomes "V" and keeps that value for later builds on this instance.
     */
    private String mClientType;
    /**
     * Purpose code; 0 means unset, and setQueryPurpose refuses to build a 1.2+ query while it
     * stays 0.
     */
    private int mPurpose							= 0;

    /**
     * Only stores the properties; no query parameter is added until getLicenseRequestQuery runs.
     */
    public LicenseHttp(String url, PropertyManager prop) throws MalformedURLException {
        super(url);
        mProp = prop;
    }

    /**
     * Adds every request parameter to the superclass query and returns the full query string. It
     * returns null when a DRM header type is not handled by either type switch, after the
     * parameters added before that point have already gone to addQuery. header must be a DCFHeader
     * or a DRMHeader, because every non-DCF value is read through a cast to DRMHeader.
     */
    public String getLicenseRequestQuery(AuthenticatedToken authToken, Device device, Object header, String data) throws NullQueryValueException, EmailEmptyException, IOException, NoSuchAlgorithmException {
        // Each value is read through whichever header type was given; DCF digests are computed
        // with SHA-1 here, while DRMHeader chooses its own digest.
        String contentName = header instanceof DCFHeader ? ((DCFHeader)header).getContentName() : ((DRMHeader)header).getContentName();
        byte[] encryptedCEK = header instanceof DCFHeader ? ((DCFHeader)header).getEncryptedKey() : ((DRMHeader)header).getEncryptedKey();
        byte[] digestedHeader = header instanceof DCFHeader ? ((DCFHeader)header).getMessageDigest("SHA-1") : ((DRMHeader)header).getMessageDigest();
        byte[] contentID = header instanceof DCFHeader ? ((DCFHeader)header).getContentId() : ((DRMHeader)header).getContentId();
        byte[] domainCode = header instanceof DCFHeader ? ((DCFHeader)header).getDomainCode() : ((DRMHeader)header).getDomainCode();
        String id = authToken.getUserId();
        String pwd = authToken.getOfflinePassword();

        // Content and domain IDs are turned into strings with the platform default charset before
        // being queried.
        setContentId(new String(contentID));
        setContentName(contentName);
        super.setDeviceId(device.getDeviceId());
        super.setDomainCode(new String(domainCode));
        setDiestDcfHeader(digestedHeader);

        super.setUserId(id);
        super.setAuthToken(authToken.getAuthToken());

        // Maps the token version to the protocol version: 1.2 up to 1.4 gives "1.2", 1.4 up to 2.2
        // gives "1.3" except exactly 2.1 which gives "2.1", and 2.2 or above gives "2.2". Below
        // 1.2 it is "1.1" with an offline password and 1 without one; from 1.2 up a missing
        // password aborts the build.
        if (authToken.getVersion() >= 1.2) {
            if (pwd == null) {
                throw new NullQueryValueException("Query key, password, has no value");
            }

            if (authToken.getVersion() >= 1.4F) {
                super.setVersion("1.3");
                // userType is added for every token at 1.4 or above, before the finer version
                // below overwrites "1.3".
                this.addQuery("userType",authToken.getUserType());
                if ( authToken.getVersion() == 2.1F ) {
                    super.setVersion("2.1");
                } else if ( authToken.getVersion() >= 2.2F ) {
                    super.setVersion("2.2");
                }
            } else {
                super.setVersion("1.2");
            }

            if (mClientType == null) {
                mClientType = "V";
            }
            // The purpose must already be nonzero here, or setQueryPurpose throws and nothing
            // further is added.
            this.setQueryClientType();
            this.setQueryPurpose();

            // DCF headers give their content name again, while DRM headers give a separate current
            // name. NFC makes a name stored as "e" plus a combining accent encode to the same
            // bytes as precomposed "é" before Base64.
            String currentContentName = header instanceof DCFHeader ? ((DCFHeader)header).getContentName() : ((DRMHeader)header).getCurrentContentName();
            if(!Normalizer.isNormalized(currentContentName, Normalizer.Form.NFC)) {
                currentContentName = Normalizer.normalize(currentContentName, Normalizer.Form.NFC);
            }
            this.setQueryCurrentContentName(Base64.encodeBytes(currentContentName.getBytes()));

        } else {
            if (pwd == null) {
                super.setVersion(1);
            } else {
                super.setVersion("1.1");
            }
        }

        // Optional caller data is sent Base64-encoded; null leaves extData out.
        if (data != null) {
            addQuery(EXT_DATA_NAME, Base64.encodeBytes(data.getBytes()));
        }

        // DRM headers add fields chosen by their type. Type 4 adds nothing here but still goes on
        // to the FED5 and certificate steps, and any unlisted type returns null at once.
        if(header instanceof DRMHeader) {
            int type = ((DRMHeader)header).getType();
            switch (type) {
                case 4:
                    break;
                case 1:
                    String ownerId = ((DRMHeader)header).getOwnerId();
                    String departmentCode = ((DRMHeader)header).getOwnerDeptCode();
                    String securityLevel = ((DRMHeader)header).getSecurityLevel();
                    String issueDate = null;

                    // FED5 headers format the issue date date-first and other headers time-first,
                    // both in GMT.
                    if(((DRMHeader) header).isFED5()) {
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                        issueDate = dateFormat.format( ((DRMHeader)header).getIssueDate() );
                    } else {
                        dateFormatFED4Issued.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                        issueDate = dateFormatFED4Issued.format( ((DRMHeader)header).getIssueDate() );
                    }

                    // Additional rights are sent only for token versions 2.2 and above and only
                    // when the header has them.
                    if (authToken.getVersion() >= 2.2F) {
                        String addRights = ((DRMHeader)header).getAdditionalRights();
                        if (addRights != null) {
                            setAdditionalRights(addRights);
                        }
                    }

                    setOwnerId(ownerId);
                    setOwnerDepartmentCode(departmentCode);
                    setSecurityLevel(securityLevel);
                    setIssueDate(issueDate);
                    break;
                case 2:
                    String etc1 = ((DRMHeader)header).getETC1();
                    String etc2 = ((DRMHeader)header).getETC2();
                    String etc3 = ((DRMHeader)header).getETC3();
                    String etc4 = ((DRMHeader)header).getETC4();
                    String etc5 = ((DRMHeader)header).getETC5();

                    setEtc1(etc1);
                    setEtc2(etc2);
                    setEtc3(etc3);
                    setEtc4(etc4);
                    setEtc5(etc5);
                    break;

                case 3:
                    // Type 3 requires an email on the token; a null or empty one aborts with
                    // EmailEmptyException.
                    String email = authToken.getUserEmail();
                    if (email == null || email.equals("")) {
                        throw new EmailEmptyException();
                    }
                    String issueDate2 = null;
                    if(((DRMHeader) header).isFED5()) {
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                        issueDate2 = dateFormat.format( ((DRMHeader)header).getIssueDate() );
                    } else {
                        dateFormatFED4Issued.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                        issueDate2 = dateFormatFED4Issued.format( ((DRMHeader)header).getIssueDate() );
                    }

                    String issuerEmail = ((DRMHeader)header).getIssueEmail();
                    String issuerUserId = ((DRMHeader)header).getIssueUserId();
                    String authorization = ((DRMHeader)header).getAuthentication();

                    // get rights start / end info
                    String rightInfo = ((DRMHeader)header).getRightsList( email );
                    Date startDate = ((DRMHeader)header).getRightsStart( email );
                    Date endDate = ((DRMHeader)header).getRightsEnd( email );
                    String sDateString = null;
                    String eDateString = null;

                    // A null start or end date leaves its string null, and the matching parameter
                    // is then left out below.
                    if (startDate != null)
                    {
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                        sDateString = dateFormat.format(startDate);
                    }

                    if (endDate != null)
                    {
                        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                        eDateString = dateFormat.format(endDate);
                    }

                    // When the user is the issuer (case-insensitive email match), the first rights
                    // entry replaces the user's own rights. A null first date keeps the date
                    // string taken from the user's own entry.
                    if (issuerEmail.equalsIgnoreCase(email)) {
                        rightInfo = ((DRMHeader)header).getRightsListFirst();
                        Date sDate = ((DRMHeader)header).getRightsStartFirst();
                        Date eDate = ((DRMHeader)header).getRightsEndFirst();

                        if (sDate != null)
                        {
                            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                            sDateString = dateFormat.format(sDate);
                        }

                        if (eDate != null)
                        {
                            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                            eDateString = dateFormat.format(eDate);
                        }
                    }

                    // Fall back to the rights granted to anybody
                    if (rightInfo == null) {
                        // Each fallback runs only while rightInfo is still null, and overwrites
                        // only those date strings whose new date is non-null, so dates from an
                        // earlier lookup can still reach the request.
                        rightInfo = ((DRMHeader)header).getRightsList( "anybody@rights.example" );
                        startDate = ((DRMHeader)header).getRightsStart( "anybody@rights.example" );
                        endDate = ((DRMHeader)header).getRightsEnd( "anybody@rights.example" );

                        if (startDate != null)
                        {
                            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                            sDateString = dateFormat.format(startDate);
                        }

                        if (endDate != null)
                        {
                            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                            eDateString = dateFormat.format(endDate);
                        }
                    }

                    // Fall back to the rights granted to the user's whole domain
                    if (rightInfo == null) {
                        String domainEmail = String.format("*%s", email.substring(email.indexOf("@"), email.length()));
                        rightInfo = ((DRMHeader)header).getRightsList( domainEmail );
                        startDate = ((DRMHeader)header).getRightsStart( domainEmail );
                        endDate = ((DRMHeader)header).getRightsEnd( domainEmail );

                        if (startDate != null)
                        {
                            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                            sDateString = dateFormat.format(startDate);
                        }

                        if (endDate != null)
                        {
                            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT0:00"));
                            eDateString = dateFormat.format(endDate);
                        }
                    }

                    // License type, PC count and notification count go to addQuery
                    // unconditionally, while the rights times and rights info are added only when
                    // a lookup found them.
                    String licenseType = ((DRMHeader)header).getLicenseType();
                    String pcCount = ((DRMHeader)header).getPCCount();
                    String mailNotiCount = ((DRMHeader)header).getMailNotiCount();

                    setEmail(email);
                    setIssueDate(issueDate2);
                    setIssuerEmail(issuerEmail);
                    setIssuerUserId(issuerUserId);
                    setAuthentication(authorization);

                    if (sDateString != null)
                    {
                        setRightStartTime(sDateString);
                    }

                    if (eDateString != null)
                    {
                        setEndTime(eDateString);
                    }

                    if (rightInfo != null) {
                        setRightInfo(rightInfo);
                    }

                    setLicenseType(licenseType);
                    setPcCount(pcCount);

                    setMailNotiCount(mailNotiCount);

                    break;
                case 5://Version 1.6
                    // Type 5 adds only the contentVersion parameter.
                    this.setFsnType("1.6");
                    break;
                default:

                    return null;
            }

            // FED5 headers carry the content key Base64-encoded, so it is decoded here and the raw
            // bytes reach setEncryptedCek below; other headers pass their key through unchanged.
            if(((DRMHeader) header).isFED5()) {
                String securityDomain = ((DRMHeader) header).getSecurityDomain();
                String algType = ((DRMHeader) header).getAlgorithmType();
                String hashType = ((DRMHeader) header).getHashType();

                setSecurityDomain(securityDomain);
                setAlgoType(algType);
                setHashType(hashType);

                encryptedCEK = Base64.decode(encryptedCEK);

                // Switches again on the same type: type 1 sends keyId and keyCount, types 2 and 3
                // send the key hash under keyId plus the MGF type, and any other type, including 4
                // and 5, returns null for FED5 headers.
                switch (((DRMHeader) header).getType()){
                    case 1:
                        String keyId = ((DRMHeader)header).getKeyId();
                        String keyCount = ((DRMHeader)header).getKeyCount();

                        setKeyId(keyId);
                        setKeyCount(keyCount) ;
                        break;

                    case 2:
                    case 3:
                        String keyHash = ((DRMHeader)header).getKeyHash();
                        String mgfType = ((DRMHeader)header).getMgfType();

                        setKeyHash(keyHash);
                        setMgfType(mgfType) ;
                        break;
                    default:
                        return null;
                }
            }

        } else {

            // In this branch the header is a DCFHeader. It adds its textual headers (Base64), its
            // content key ID (hex) and its subdomain ID, each only when non-empty.
            String tHeader = header instanceof DCFHeader ? ((DCFHeader)header).getTextualHeaders() : "";
            if (tHeader.length() > 0) {
                addQuery(TEXUAL_HEADER_NAME, Base64.encodeBytes(tHeader.getBytes()));
            }

            byte[] cKeyID		= ((DCFHeader)header).getKeyID();
            byte[] cSubdomainID	= ((DCFHeader)header).getSubDomainCode();

            if(cKeyID != null && cKeyID.length > 0) {
                addQuery(CONTENT_KEY_ID_NAME,DataConvert.byteToHexString(cKeyID));
            }
            if(cSubdomainID != null && cSubdomainID.length > 0) {
                addQuery(SUBDOMAIN_ID_NAME,new String(cSubdomainID));
            }
        }

        // Added after the FED5 decode, so that the decoded key, not its Base64 text, is sent.
        setEncryptedCek(encryptedCEK);

        // Both certificates are required; a missing one aborts before any key ID or password is
        // added.
        KeyStoreManager keyMgr = new KeyStoreManager(mProp);
        byte[] DevCertData = keyMgr.loadDevCertificate();
        byte[] LicCertData = keyMgr.loadLicenseCertificate();

        if (DevCertData == null) {
            throw new NullQueryValueException("Dev Certificate is not exist.");
        }
        if (LicCertData == null) {
            throw new NullQueryValueException("Lic Certificate is not exist.");
        }

        X509Certificate Dev509Cert = null;
        X509Certificate License509Cert = null;
        byte[] DevCertKeyID;
        byte[] LicCertKeyID;
        byte[] LicenseCertData;

        // Both certificates are opened with the device secret. The key IDs and the license
        // certificate's encoding are read before the finally block releases them, because that
        // encoding is needed later to encrypt the AES key. A decode failure is rethrown as
        // NullQueryValueException.
        try {
            Dev509Cert = new X509Certificate(DevCertData,device.getDeviceSecret().getBytes());
            DevCertKeyID = Dev509Cert.getSubjectKeyId();
            License509Cert = new X509Certificate(LicCertData,device.getDeviceSecret().getBytes());
            LicCertKeyID = License509Cert.getSubjectKeyId();
            LicenseCertData = License509Cert.getEncoded();
        } catch (CertificateDecodeException e1) {
            e1.printStackTrace();
            throw new NullQueryValueException(e1.toString());
        } finally {
            if (Dev509Cert != null) {
                Dev509Cert.release();
            }
            if (License509Cert != null) {
                License509Cert.release();
            }
        }

        // Key IDs are sent hex-encoded through DataConvert; null or empty IDs are left out.
        if (DevCertKeyID != null && DevCertKeyID.length>0){
            addQuery(DEVICE_KEY_ID_NAME, DataConvert.byteToHexString(DevCertKeyID));
        }
        if(LicCertKeyID != null && LicCertKeyID.length>0){
            addQuery(LIC_KEY_ID_NAME, DataConvert.byteToHexString(LicCertKeyID));
        }

        if (pwd != null) {
            // The offline password is sent AES-encrypted with a random key, which itself is encrypted with the license certificate
            SecureRandom sencureRandom = new SecureRandom();
            // 16 random bytes give an AES-128 key, drawn fresh for each build.
            byte[] rnd_key = new byte[16];
            sencureRandom.nextBytes(rnd_key);

            // KEK carries the random key encrypted by AsymmetricCipher with the license
            // certificate's encoding, and is added before the password it protects.
            super.addQuery("KEK",AsymmetricCipher.encrypt(LicenseCertData, rnd_key));

            byte[] offline_pwd = pwd.getBytes();
            SecretKeySpec key = new SecretKeySpec(rnd_key, "AES");
            IvParameterSpec iv = new IvParameterSpec(new byte[]
                    {
                            0x00,0x01,0x02,0x03,0x04,0x05,0x06,0x07,
                            0x08,0x09,0x0A,0x0B,0x0C,0x0D,0x0E,0x0F
                    }
            );
            try {
                // PKCS5 padding rounds the password up to whole 16-byte blocks: an 8-byte password
                // gives 16 bytes of ciphertext, a 16-byte one gives 32. Each JCE failure is
                // rethrown as NullQueryValueException named after its exception type.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                cipher.init(Cipher.ENCRYPT_MODE, key, iv);
                offline_pwd = cipher.doFinal(offline_pwd);
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
                throw new NullQueryValueException("NoSuchAlgorithmException");
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
                throw new NullQueryValueException("NoSuchPaddingException");
            } catch (InvalidKeyException e) {
                e.printStackTrace();
                throw new NullQueryValueException("InvalidKeyException");
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
                throw new NullQueryValueException("InvalidAlgorithmParameterException");
            } catch (IllegalBlockSizeException e) {
                e.printStackTrace();
                throw new NullQueryValueException("IllegalBlockSizeException");
            } catch (BadPaddingException e) {
                e.printStackTrace();
                throw new NullQueryValueException("BadPaddingException");
            }
            // The ciphertext is added through the byte[] overload of addQuery.
            super.addQuery("password", offline_pwd);
        }

        // Returns everything accumulated in the superclass, including parameters added by helpers
        // called before this build.
        return super.getFullQuery();
    }


    /**
     * Builds and sends with no extra data, then parses the response bytes into a License, which
     * may throw LicenseXmlException.
     */
    public License request(AuthenticatedToken token, Device device, Object header) throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException, EmailEmptyException, LicenseXmlException, IOException, NoSuchAlgorithmException {
        byte[] xml = requestForBytes(token, device, header, null);
        return new License(xml);
    }

    /**
     * Sends the query state that getLicenseRequestQuery leaves in the superclass; the string that
     * method returns is not used here.
     */
    public byte[] requestForBytes(AuthenticatedToken authToken, Device device, Object header, String data) throws HttpRequestFailException, HttpResponseFailException, NullQueryValueException, EmailEmptyException, IOException, NoSuchAlgorithmException {
        getLicenseRequestQuery(authToken, device, header, data);
        return super.request(false);
    }

    public void setContentId(String contentId) throws NullQueryValueException {
        addQuery(CONTENT_ID_NAME, contentId);
    }

    /**
     * The content name goes through the byte[] overload, encoded with the platform charset.
     */
    public void setContentName(String contentName) throws NullQueryValueException, IOException {
        addQuery(CONTENT_NAME_NAME, contentName.getBytes());
    }

    public void setEncryptedCek(byte[] encryptedCek) throws NullQueryValueException, IOException {
        addQuery(ENCRYPTED_CEK_NAME, encryptedCek);
    }

    /**
     * Stores the header digest under digestedDcfHeader for DCF and DRM headers alike.
     */
    public void setDiestDcfHeader(byte[] digestedHeader) throws NullQueryValueException, IOException {
        addQuery(DIGESTED_DCF_HEADER_NAME, digestedHeader);
    }

    /**
     * The ETC setters go through addQueryWithoutNullCheck and declare no NullQueryValueException,
     * unlike the other setters.
     */
    public void setEtc1(String etc) {
        super.addQueryWithoutNullCheck(ETC1_NAME,etc);
    }
    public void setEtc2(String etc) {
        super.addQueryWithoutNullCheck(ETC2_NAME,etc);
    }
    public void setEtc3(String etc) {
        super.addQueryWithoutNullCheck(ETC3_NAME,etc);
    }
    public void setEtc4(String etc) {
        super.addQueryWithoutNullCheck(ETC4_NAME,etc);
    }
    public void setEtc5(String etc) {
        super.addQueryWithoutNullCheck(ETC5_NAME,etc);
    }

    public void setOwnerId(String ownerId) throws NullQueryValueException {
        super.addQuery(OWNER_ID_NAME, ownerId);
    }

    public void setOwnerDepartmentCode(String deptCode) throws NullQueryValueException {
        super.addQuery(OWNER_DEPT_CODE_NAME, deptCode);
    }

    public void setSecurityLevel(String level) throws NullQueryValueException {
        super.addQuery(SECURITY_LEVEL_NAME, level);
    }

    public void setEmail(String email) throws NullQueryValueException {
        super.addQuery(EMAIL_NAME, email);
    }

    public void setIssueDate(String date) throws NullQueryValueException {
        super.addQuery(ISSUE_DATE_NAME, date);
    }

    public void setIssuerEmail(String issuerEmail) throws NullQueryValueException {
        super.addQuery(ISSUER_EMAIL_NAME, issuerEmail);
    }

    public void setIssuerUserId(String issuerUserId) throws NullQueryValueException {
        super.addQuery(ISSUER_USER_ID_NAME, issuerUserId);
    }

    public void setAuthentication(String auth) throws NullQueryValueException {
        super.addQuery(AUTHENTICATION_TYPE_NAME, auth);
    }

    public void setRightStartTime(String rightStartTime) throws NullQueryValueException {
        super.addQuery(RIGHT_START_TIME_NAME, rightStartTime);
    }

    /**
     * Writes the rights end time under RIGHT_START_END_NAME.
     */
    public void setEndTime(String endtime) throws NullQueryValueException {
        super.addQuery(RIGHT_START_END_NAME, endtime);
    }

    public void setRightInfo(String rightInfo) throws NullQueryValueException {
        super.addQuery(RIGHT_INFO_NAME, rightInfo);
    }

    public void setLicenseType(String licenseType) throws NullQueryValueException {
        super.addQuery(LICENSE_TYPE_NAME, licenseType);
    }

    public void setPcCount(String pcCount) throws NullQueryValueException {
        super.addQuery(PC_COUNT_NAME, pcCount);
    }

    /**
     * Private, unlike its siblings; only the type-3 branch sets the notification count.
     */
    private void setMailNotiCount(String mailNotiCount) throws NullQueryValueException {
        super.addQuery(MAIL_NOTI_COUNT_NAME, mailNotiCount);
    }

    public void setFsnType(String fsnType) throws NullQueryValueException {
        super.addQuery(CONTENT_VERSION_NAME, fsnType);
    }

    public void setQueryCurrentContentName(String currentContentName) throws NullQueryValueException {
        super.addQuery(CURRENT_CONTENT_NAME, currentContentName);
    }

    /**
     * Sends mClientType as it stands, which is why getLicenseRequestQuery gives it the "V" default
     * first.
     */
    public void setQueryClientType() throws NullQueryValueException {
        super.addQuery(CLIENT_TYPE_NAME, mClientType);
    }

    /**
     * Formats the purpose as a decimal string, so 3 becomes "3"; 0 throws because it marks an
     * unset purpose.
     */
    public void setQueryPurpose() throws NullQueryValueException {
        if (mPurpose == 0) {
            throw new NullQueryValueException("Query key, purpose, has no value");
        }

        super.addQuery(PURPOSE_NAME, String.format("%d", mPurpose));
    }

    /**
     * Takes effect only on the next build, so it must be called before getLicenseRequestQuery to
     * matter.
     */
    public void setClientType(String clientType) {
        this.mClientType = clientType;
    }

    /**
     * Must be given a nonzero value before building a query for token versions 1.2 and later.
     */
    public void setPurpose(int purpose) {
        mPurpose = purpose;
    }

    public void setSecurityDomain(String securityDomain) throws NullQueryValueException {
        super.addQuery(SECURITY_DOMAIN_NAME, securityDomain);
    }

    public void setHashType(String hashType) throws NullQueryValueException {
        super.addQuery(HASH_TYPE_NAME, hashType);
    }

    public void setKeyId(String keyId) throws NullQueryValueException {
        super.addQuery(KEY_ID_NAME, keyId);
    }

    public void setKeyCount(String keyCount) throws NullQueryValueException {
        super.addQuery(KEY_COUNT_NAME, keyCount);
    }

    public void setAlgoType(String algoType) throws NullQueryValueException {
        super.addQuery(ALG_TYPE_NAME, algoType);
    }

    /**
     * Key hashes share the keyId parameter with the key IDs of type-1 headers.
     */
    public void setKeyHash(String keyHash) throws NullQueryValueException {
        setKeyId(keyHash);
    }

    public void setMgfType(String mgfType) throws NullQueryValueException {
        super.addQuery(MGF_TYPE_NAME, mgfType);
    }

    /**
     * Sent as bytes through the byte[] overload; a null value throws NullPointerException at
     * getBytes.
     */
    public void setAdditionalRights(String additionalRights) throws NullQueryValueException, IOException {
        super.addQuery(KEY_ADDITIONAL_RIGHTS_NAME, additionalRights.getBytes());
    }
}
