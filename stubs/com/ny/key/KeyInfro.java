// Stand-in for the account SDK that hands out the Baidu OCR keys (a sign-in service): it answers with
// the keys set for this machine's OCR stand-in, system properties baidu.ocr.ak / baidu.ocr.sk (or the
// environment variables BAIDU_OCR_AK / BAIDU_OCR_SK), and calls error() when none are set.
package com.ny.key;

public class KeyInfro {

    public static void getAcccount(String source, boolean flag, String domain, AccountCallBack callBack) {
        String ak = setting("baidu.ocr.ak", "BAIDU_OCR_AK");
        String sk = setting("baidu.ocr.sk", "BAIDU_OCR_SK");
        if (ak.isEmpty() || sk.isEmpty()) {
            callBack.error();
        } else {
            callBack.baiduInfro(ak, sk);
        }
    }

    /** A setting of this machine: the system property, else the environment variable, else "". */
    public static String setting(String property, String env) {
        String value = System.getProperty(property);
        if (value == null) value = System.getenv(env);
        return value == null ? "" : value;
    }
}
