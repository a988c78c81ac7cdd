/*
 * Exception carrying a failed upload's message, plus public url, sign, time and signed fields that
 * callers fill in themselves.
 */
package cn.solterio.exception;

/**
 * 又拍云上传失败的应答（message, url, time, sign|non-sign）
 */
public class ApiException extends Exception {

    public boolean signed;
    public String url, sign;
    public long time;

    public ApiException(int statusCode, String message) {
        super(message);
    }
}
