package com.yao.guang.convert;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

/**
 * 请求数据的转换：请求体/返回体的编码与还原（gzip + Base64），请求参数的签名与摘要
 */
public class Convert {

    /**
     * 按键名排序后的参数签名（服务端按同样顺序校验）
     */
    public static String encodeSigned(JSONObject params) {
        List<String> keys = new ArrayList<>();
        Iterator<String> it = params.keys();
        while (it.hasNext()) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder source = new StringBuilder();
        for (String key : keys) {
            if (source.length() > 0) {
                source.append('&');
            }
            source.append(key).append('=').append(params.opt(key));
        }
        return hex(hash("MD5", source.toString()));
    }

    /**
     * 按参数原样文本的签名
     */
    public static String encodeUnsigned(JSONObject params) {
        return hex(hash("MD5", params.toString()));
    }

    /**
     * 请求参数的摘要
     */
    public static String digest(JSONObject params) {
        return signRequestBody(params.toString());
    }

    /**
     * 请求体的签名
     */
    public static String signRequestBody(String body) {
        return hex(hash("SHA-256", body));
    }

    /**
     * 加密参数：与请求体同样的可还原形式
     */
    public static String encrypt(String text) {
        return encode(text);
    }

    /**
     * 编码：gzip 压缩后 Base64
     */
    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzip = new GZIPOutputStream(out);
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
            gzip.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 还原 encode 的结果；不是编码数据时返回 null
     */
    public static String decode(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] zipped = Base64.decode(text, Base64.NO_WRAP);
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(zipped));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = gzip.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            gzip.close();
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] hash(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
