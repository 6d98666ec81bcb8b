package com.oblalor.android.publish.control;

/**
 * 等待二手标签选择结果的一方；选好的标签经应用值6002/6003交回。
 */
final class SecondHandTagHolder {
}
