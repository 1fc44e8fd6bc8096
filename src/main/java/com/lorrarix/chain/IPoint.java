/*
 * Contract for one cancellable step in a chain, linked to its next step.
 */
package com.lorrarix.chain;

import com.lorrarix.chain.bean.Result;

public interface IPoint {

    IPoint setObjects(Object ...objects);
    void setNext(IPoint point);
    Result process();
    Result genSuccess();
    Result genError();
    // 取消任务
    void cancel();
}
