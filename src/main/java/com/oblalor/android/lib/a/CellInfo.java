/*
 * Holds cell-tower data through a lazily created shared instance and resolves the network system
 * id once, caching it in a static field. On GSM phones the id comes from the network operator
 * string; on other phones it is read from a CdmaCellLocation by reflection. Any failure leaves the
 * cached value unresolved, so the next call tries again.
 */
package com.oblalor.android.lib.a;

import android.content.Context;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.oblalor.android.GJApplication;

import java.lang.reflect.Method;
import java.util.ArrayList;

// 基站信息定义结构
public final class CellInfo {

    private static CellInfo instance;

    private ArrayList cellList; // 保存小区信息链表

    private GeoPoint2 lastLocation; // 上一次定位信息

    private static int systemId = Integer.MAX_VALUE;// 无穷大

    public static CellInfo getInstance() {
        if (null == instance) {
            instance = new CellInfo();
        }
        return instance;
    }

    public CellInfo() {
        cellList = new ArrayList();
    }

    public final GeoPoint2 getLastLocation() {
        return lastLocation;
    }

    public static int getSystemId() {
        // Integer.MAX_VALUE marks the id as not yet resolved. It stays that way when no cell
        // location is available or when an exception is caught.
        if (systemId == Integer.MAX_VALUE) {
            try {
                TelephonyManager manager = (TelephonyManager)GJApplication.getInstance().getSystemService(
                        Context.TELEPHONY_SERVICE);
                if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM
                        && manager.getNetworkOperator().length() >= 3) {
                    GsmCellLocation cellLocation = (GsmCellLocation)manager.getCellLocation();
                    if (null != cellLocation) {
                        // Takes the two characters after the three-digit country code of the
                        // operator string, so "12345" gives 45.
                        systemId = Integer.valueOf(manager.getNetworkOperator().substring(3, 5));
                    }
                } else if (manager.getNetworkOperator().length() >= 3) {
                    CellLocation cellLocation = manager.getCellLocation();
                    if (null != cellLocation) {
                        // The class is loaded and called by reflection, and the isInstance check
                        // skips a location of any other type, leaving the id unresolved.
                        Class cls = Class.forName("android.telephony.cdma.CdmaCellLocation");
                        if (cls.isInstance(cellLocation)) {
                            Method method = cls.getMethod("getSystemId", new Class[0]);
                            Object totalCollectionRedirect = method.invoke(cellLocation, new Object[0]);
                            systemId = ((Integer)totalCollectionRedirect).intValue();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
        return systemId;
    }
}
