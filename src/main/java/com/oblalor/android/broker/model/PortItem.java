/*
 * The port id is fixed at construction and the on/off state is mutable. PortStore reads and writes
 * this state per user.
 */
package com.oblalor.android.broker.model;

/**
 * 本机记下的一个免费端口的开关：1 开，0 关
 */
public class PortItem {
    private final int portId;

    private int state;

    public PortItem(int portId, int state) {
        this.portId = portId;
        this.state = state;
    }

    public int getPortId() {
        return portId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
