/*
 * Which kind of value ImResponse found under the data key.
 */
package com.oblalor.android.exwebim.model;

/**
 * 消息中data的类型
 */
public enum ResultType {
    JSON, JSON_ARRAY, STRING
}
