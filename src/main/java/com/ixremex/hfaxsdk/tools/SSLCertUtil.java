/*
 * Checks whether a WebView SslCertificate is one expected certificate. The certificate bytes come
 * from the bundle written by SslCertificate.saveState; they are parsed as X.509, re-encoded, and
 * hashed with SHA-256. The digest is then compared with a stored 32-byte value.
 */
package com.ixremex.hfaxsdk.tools;

import android.net.http.SslCertificate;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

/**
 * 证书
 */

public class SSLCertUtil {
    public static boolean chkMySSLCNCert(SslCertificate sslCert) {

        // SHA-256 fingerprint of the expected certificate
        byte[] myCertData  = new byte[] { 
            0x66, (byte) 0x83, (byte) 0xC9, 0x58, 0x4B, (byte) 0x82, (byte) 0x87, 
            (byte) 0xEC, 0x3A, 0x50, (byte) 0xE3, 0x12, (byte) 0xF4, (byte) 0xA5, 0x40, 
            (byte) 0xC7, (byte) 0x99, 0x38, (byte) 0xAA, (byte) 0xEB, 0x76, (byte) 0xBD, 
            0x02, (byte) 0xE4, 0x0A, (byte) 0x9C, (byte) 0xA0, 0x37, (byte) 0xEE, 0x5D, 
            0x24, (byte) 0xF4
        };
		
        // If there is no bundle, or it has no x509-certificate bytes, the method falls through and
        // returns false.
        Bundle b = SslCertificate.saveState(sslCert);
        if(b!=null){
            byte[] x509cert = b.getByteArray("x509-certificate");
            boolean matches=false;
            if(x509cert != null) {
                try{
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    Certificate c = cf.generateCertificate(
                        new ByteArrayInputStream(x509cert));
                    MessageDigest md = MessageDigest.getInstance("SHA-256");
                    byte[] digest = md.digest(((X509Certificate)c).getEncoded());
					
                    // Arrays.equals compares the lengths and every byte, so only an identical
                    // 32-byte digest matches.
                    matches = Arrays.equals(digest, myCertData);
                    return matches;
                }catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
