/*
 * Volley calls getHeaders before sending, then parseNetworkResponse on its network thread to turn
 * the bytes into text, then deliverResponse to pass that text to the listener. The text is decoded
 * with the charset from Content-Type, or UTF-8 when none is given. Cache headers are taken from
 * the response as usual. A broken gzip body ends as a ParseError, not a success.
 */
package com.dorlelor.adsdk.util;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * A string request that asks for a gzip answer and unpacks it when the server sends one
 * (Content-Encoding: gzip); other answers are read as they are.
 */
public class GZipRequest extends Request<String> {
    private final Response.Listener<String> listener;

    public GZipRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The headers are copied into a HashMap because the base class returns an empty,
        // unmodifiable map by default.
        Map<String, String> headers = new HashMap<>(super.getHeaders());
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] data = response.data;
            // A missing header gives null, which equalsIgnoreCase treats as not gzip.
            if ("gzip".equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                data = gunzip(data);
            }
            // An unknown charset name makes new String throw UnsupportedEncodingException, which
            // is an IOException, so that case also ends as a ParseError.
            String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
            return Response.success(new String(data, charset), HttpHeaderParser.parseCacheHeaders(response));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

    private static byte[] gunzip(byte[] data) throws IOException {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The loop reads 4096-byte chunks until read returns -1, and out grows to the full
            // unpacked size.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
