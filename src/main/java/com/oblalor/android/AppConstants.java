/*
 * Holds static strings: the package prefix, a broadcast action built from that prefix, and a hex
 * hash string.
 */
package com.oblalor.android;

public final class AppConstants {
    public static String basePackage = "com.oblalor.android";
    public static String friendPrivateMsgAction = basePackage
            + ".webim.action.ACTION_FRIEND_PRIVATE_MSG_INCOMING_FROM_WEB_IM";

    public static String signatureHash = "41AB1F71D72077E77AA764FAFD7D68094E5EED87";
}
