package com.oblalor.android.lib.http;

import com.oblalor.android.lib.b.JsonResponse;

/**
 * 上传的应答：按JSON读出（errorCode、errorMsg）
 */
public class UploadResult extends JsonResponse {
}
