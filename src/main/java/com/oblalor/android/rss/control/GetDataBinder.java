/*
 * Binder that holds a GetDataService, so the holder of this binder can reach that service.
 */
package com.oblalor.android.rss.control;

import android.os.Binder;

final class GetDataBinder extends Binder {
    final GetDataService service;

    GetDataBinder(GetDataService service) {
        this.service = service;
    }
}
