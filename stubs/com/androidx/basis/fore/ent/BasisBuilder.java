// Stand-in for the ad/"wall" SDK's BasisBuilder: holds the set-up values, which nothing reads.
package com.androidx.basis.fore.ent;

public class BasisBuilder {
    public String app_source;
    public String app_channel;
    public String app_domain;
    public String gromoreId;
    public int resourceNum;
    private boolean debug;
    private String ttAppId;

    public static BasisBuilder instance() {
        return new BasisBuilder();
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setTTAppId(String id) {
        this.ttAppId = id;
    }
}
