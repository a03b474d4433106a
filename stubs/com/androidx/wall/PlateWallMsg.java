// Stand-in for the "wall" SDK's PlateWallMsg EventBus event; this stand-in never posts one.
package com.androidx.wall;

public class PlateWallMsg {
    private final int code;

    public PlateWallMsg(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
