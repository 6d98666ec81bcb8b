/*
 * A component gets its agent through setUserAgent. The other methods carry activity launches,
 * their results, and photo removals with the photo's URI and a count.
 */
package com.oblalor.android.template.control;

import android.content.Intent;
import android.net.Uri;

/**
 * 模板页面与其上的组件之间传递页面跳转、返回结果与图片删除的代理
 */
public interface IUserAgent {

	public void setUserAgent(IUserAgent agent);

	public void startActivityForResult(Intent intent, int requestCode);

	public void onActivityResult(int requestCode, int resultCode, Intent data);

	public void onPhotoRemoved(Uri photoUri, int photoCount);
}
