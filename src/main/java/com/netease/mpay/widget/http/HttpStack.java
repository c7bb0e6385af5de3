package com.netease.mpay.widget.http;

import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.HashMap;

import javax.net.ssl.SSLException;

/**
 * Sends one request and hands back the raw response; failures come as Http.RequestException
 * with the error codes ServerApi shows messages for.
 */
public abstract class HttpStack {

    /**
     * Implementations report every failure as Http.RequestException with one of the codes listed
     * on Http.
     */
    protected abstract Http.Response2 execute(int method, String url, HashMap headers, byte[] postParams,
            int connectTimeout, int readTimeout) throws Http.RequestException;

    /**
     * 8 when the server's certificate is out of its dates, otherwise 6 (no trusted peer
     * certificate).
     */
    protected Http.RequestException wrapSslError(SSLException e) {
        // The whole cause chain is walked because the date exception may sit several wrappers
        // down; the message is always the outer one.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof CertificateExpiredException || t instanceof CertificateNotYetValidException) {
                return new Http.RequestException(8, e.getMessage());
            }
        }
        return new Http.RequestException(6, e.getMessage());
    }
}
