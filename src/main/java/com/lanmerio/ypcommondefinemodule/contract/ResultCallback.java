/*
 * Single-method generic callback that hands back one result of type T.
 */
package com.lanmerio.ypcommondefinemodule.contract;

/**
 * desc   : 通用回调泛型接口，用于接收结果
 */
public interface ResultCallback<T> {

    void onResult(T result);
}
