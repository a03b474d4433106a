// Stand-in for the account SDK's callback: the Baidu OCR keys, or error().
package com.ny.key;

public abstract class AccountCallBack {
    public abstract void baiduInfro(String accesskey, String secretkey);

    public abstract void error();
}
