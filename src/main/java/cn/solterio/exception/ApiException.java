package cn.solterio.exception;

/**
 * 又拍云上传失败的应答（message, url, time, sign|non-sign）；两组调用方各用一套字段名
 */
public class ApiException extends Exception {

    public boolean signed, succeed;
    public String url, imgUrl, sign, signature;
    public long time;

    public ApiException(int statusCode, String message) {
        super(message);
    }
}
