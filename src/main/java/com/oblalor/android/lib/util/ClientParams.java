/*
 * Static accessors for request and client values. Several aliases each return a fresh random
 * sequence id. Others pass through the device, channel and version values held by GJApplication,
 * and getImei reads the telephony device id.
 */
package com.oblalor.android.lib.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.oblalor.android.GJApplication;

import java.util.UUID;

/**
 * 客户端参数：设备标识、渠道、版本与请求序号。
 */
public final class ClientParams {

    /**
     * 新的请求序号（SeqID），每次调用都不同。
     */
    public static String createSeqId() {
        // A random UUID with its four hyphens removed, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String newSeqId() {
        return createSeqId();
    }

    public static String newSequenceId() {
        return createSeqId();
    }

    public static String getRequestId() {
        return createSeqId();
    }

    public static String create() {
        return createSeqId();
    }

    /**
     * clientAgent 串（机型#短边*长边）。
     */
    public static String getParams() {
        return GJApplication.getDeviceDescriptor();
    }

    public static String getParamString() {
        return getParams();
    }

    public static String getClientParams() {
        return getParams();
    }

    public static String getCurrent() {
        return getParams();
    }

    public static String getChannelCode() {
        return GJApplication.getAgencyId();
    }

    public static String getVersionTime() {
        return GJApplication.versionId;
    }

    public static String getImei(Context context) {
        try {
            // Without the phone-state permission getDeviceId throws SecurityException, which is
            // turned into null; a missing TelephonyManager also gives null.
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? null : tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
