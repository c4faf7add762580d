package com.ixvifen.bcidaas.common.util.tls;

import com.ixvifen.bcidaas.common.util.StringUtils;

import jakarta.annotation.PostConstruct;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class CertCheckUtils {

    private static final Logger log = LoggerFactory.getLogger(CertCheckUtils.class);

    public static final String BEGIN_CERT = "-----BEGIN CERTIFICATE-----";

    @Value("${idaas.ssl.certificate.validation:true}")
    private String sslValidation;

    @Value("${idaas.ssl.certificate.path:}")
    private String certPath;

    /**
     * List of acceptable X509 certificate issuers; must not be {@code null}
     */
    private static final List<X509Certificate> acceptedIssuers = new ArrayList<>();

    private static final List<X509TrustManager> finalTrustManagerList = new ArrayList<>();

    private static final DefaultHostnameVerifier defaultHostnameVerifier = new DefaultHostnameVerifier();

    @PostConstruct
    public void init() {
        try {
            //加载默认ca证书
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    finalTrustManagerList.add((X509TrustManager) tm);
                }
            }

            //加载自定义ca证书到一个集合中,后续对点证书信息信息进行检查
            if (StringUtils.isNotEmpty(certPath)) {
                File certDirectory = new File(certPath);
                if (certDirectory.exists() && certDirectory.isDirectory()) {
                    File[] files = certDirectory.listFiles();
                    if (files != null) {
                        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
                        ks.load(null);
                        for (File certFile : files) {
                            if (certFile.isFile() && certFile.length() > 0 && certFile.canRead() && (certFile.getName().endsWith(".crt") || certFile.getName().endsWith(".pem"))) {
                                try (BufferedReader br = new BufferedReader(new FileReader(certFile))) {
                                    String line = br.readLine();
                                    if (!BEGIN_CERT.equals(line)) {
                                        log.info("Wrong cert header, skip file={}", certFile.getName());
                                        continue;
                                    }
                                } catch (Exception e) {
                                    log.error("BufferedReader read cert failed. file={}", certFile, e);
                                }
                                //cert文件正确读取校验: cert文件头尾完整,证书数据正常
                                try (FileInputStream fis = new FileInputStream(certFile)) {
                                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                                    X509Certificate certificate = (X509Certificate) cf.generateCertificate(fis);
                                    ks.setCertificateEntry(certificate.getSubjectX500Principal().toString(), certificate);
                                    log.info("Load cert file success, SubjectX500Principal={}", certificate.getSubjectX500Principal());
                                } catch (Exception e) {
                                    log.error("Read cert file failed, need .crt or .pem format. file={}", certFile.getName(), e);
                                }
                            }
                        }

                        TrustManagerFactory selfTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        selfTrustManagerFactory.init(ks);
                        for (TrustManager tm : selfTrustManagerFactory.getTrustManagers()) {
                            if (tm instanceof X509TrustManager) {
                                finalTrustManagerList.add((X509TrustManager) tm);
                            }
                        }
                    }
                }
            } else {
                log.info("Cert directory path is empty.");
            }
            for (X509TrustManager trustManager : finalTrustManagerList) {
                X509Certificate[] accepts = trustManager.getAcceptedIssuers();
                if (accepts != null && accepts.length > 0) {
                    acceptedIssuers.addAll(Arrays.asList(accepts));
                }
            }
            log.info("load default ca certs size = {}", acceptedIssuers.size());
        } catch (Exception e) {
            log.error("load default ca certs failed. ", e);
        }
    }

    /**
     * Checks whether any of the loaded trust managers trusts the client certificate chain.
     *
     * @param chain    Check Client  X509Certificate
     * @param authType the authentication type based on the client certificate
     * @throws java.security.cert.CertificateException if none of the trust managers trusts the chain.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if ("true".equals(sslValidation)) {
            for (X509TrustManager trustManager : finalTrustManagerList) {
                try {
                    //先使用JDK默认根证书的X509TrustManager校验，
                    //而后如果JDK内置的根证书不包含相关信息，尝试使用自定义cert目录中的证书。
                    trustManager.checkClientTrusted(chain, authType);
                    return;
                } catch (CertificateException e) {
                    //try the next trust manager
                }
            }
            throw new CertificateException("None of the TrustManagers trust this certificate chain");
        }
    }

    /**
     * Checks that the server certificate chain is consistent and currently valid, and that one of the loaded trust managers trusts it.
     *
     * @param chain0   Check Server  X509Certificate
     * @param authType the key exchange algorithm used
     * @throws java.security.cert.CertificateException if the chain is broken, not currently valid or not trusted.
     */
    public void checkServerTrusted(X509Certificate[] chain0, String authType) throws CertificateException {
        if ("true".equals(sslValidation)) {

            // 以下提供2种处理场景，第一种是针对服务器证书包含了证书认证路径进行认证校验
            // 对服务器传过来的证书链依次校验签发关系、有效期和签名，最后一个证书若为自签发证书则校验其自签名
            if (chain0 == null) {
                throw new IllegalArgumentException("Check Server x509Certificates is null");
            }
            if (chain0.length <= 0) {
                throw new IllegalArgumentException("Check Server x509Certificates is empty");
            }
            X509Certificate[] chain = chain0;
            int n = chain.length;

            for (int i = 0; i < n - 1; i++) {
                X509Certificate certificate = chain[i];
                X509Certificate issuer = chain[i + 1];
                if (certificate.getIssuerX500Principal().equals(issuer.getSubjectX500Principal())) {
                    certificate.checkValidity();
                    try {
                        certificate.verify(issuer.getPublicKey());
                    } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException |
                             SignatureException e) {
                        //If service certificate invalid, throw Exception;
                        throw new CertificateException("Certificate verify failed.");
                    }
                } else {
                    //If certificates do not chain, throw Exception;
                    throw new CertificateException("Certificates do not chain.");
                }
            }
            //if the last cert is self signed
            X509Certificate last = chain[n - 1];
            if (last.getIssuerX500Principal().equals(last.getSubjectX500Principal())) {
                try {
                    last.checkValidity();
                    last.verify(last.getPublicKey());
                } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException |
                         SignatureException e) {
                    //If service certificate invalid, throw Exception;
                    throw new CertificateException("Certificate verify failed.");
                }
            }

            //第二种是针对服务器证书不包含证书认证路径，直接循环遍历当前系统内的证书进行服务器证书认证校验
            //依次使用各个X509TrustManager校验服务器证书链，任一校验成功则返回，
            //        全部失败则证书链验证失败
            for (X509TrustManager trustManager : finalTrustManagerList) {
                try {
                    //先使用JDK默认根证书的X509TrustManager校验，
                    //而后如果JDK内置的根证书不包含相关信息，尝试使用自定义cert目录中的证书。
                    trustManager.checkServerTrusted(chain0, authType);
                    return;
                } catch (CertificateException e) {
                    //try the next trust manager
                }
            }

            throw new CertificateException("None of the TrustManagers trust this certificate chain");
        }
    }

    /**
     * Returns a list of acceptable X509 certificate issuers. If certificate validation is disabled, an empty array of certificates will be
     * returned.
     *
     * @return List of X509 certificate issuers
     */
    public X509Certificate[] getAcceptedIssuers() {
        // 不做安全校验，返回空集合
        if (sslValidation == null || "false".equals(sslValidation)) {
            return new X509Certificate[0];
        }
        return acceptedIssuers.toArray(new X509Certificate[0]);
    }

    /**
     * Verifies whether the hostname presented in the Rest client request matches  hostname  presented in the server TLS certificate.
     *
     * @param hostName Host name from the http request
     * @return whether the hostname presented in the X509 certificate matches the server.
     */
    public Boolean verifyHostName(String hostName, SSLSession session) {
        if (sslValidation == null || "false".equals(sslValidation)) {
            return true;
        } else {
            if ("true".equals(sslValidation)) {
                return defaultHostnameVerifier.verify(hostName, session);
            }
            return true;
        }
    }
}
