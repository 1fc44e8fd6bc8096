/*
 * Base step that runs a subclass's judge on its stored inputs. On success it feeds the result's
 * objects to the next step as that step's inputs, so a chain returns either the first failure or
 * the last step's result. Cancellation sets a flag here and on every later step.
 */
package com.lorrarix.chain;

import com.lorrarix.chain.bean.Result;

public abstract class TxzPoint implements IPoint {
    public static final int TYPE_CANCEL = -1;

    private Object[] objects;
    private IPoint mNextPoint = null;
    private boolean isCanceled = false;
    private int errCode = 0;

    public abstract Result judge(final Object... objects);

    @Override
    public TxzPoint setObjects(Object... objects) {
        this.objects = objects;
        return this;
    }

    @Override
    public void setNext(final IPoint point) {
        mNextPoint = point;
    }

    @Override
    public Result process() {
        if (isCanceled) {
            return genError().setType(TYPE_CANCEL);
        }

        Result result = judge(objects);

        // Checked again after judge, so a cancel arriving while judge runs discards its result and
        // reports TYPE_CANCEL instead.
        if (isCanceled) {
            return genError().setType(TYPE_CANCEL);
        }

        // The last step returns its result as is, success or failure.
        if (mNextPoint == null) {
            return result;
        }

        if (result.isSuccess()) {
            // 结果成功的情况下向下一节点传递行为
            return mNextPoint.setObjects(result.getObjects()).process();
        }

        return result;
    }

    @Override
    public Result genSuccess() {
        return new Result(true);
    }

    @Override
    public Result genError() {
        return new Result(false);
    }

    public Result genError(int type) {
        return new Result(false).setType(type);
    }

    @Override
    public void cancel() {
        isCanceled = true;
        if (mNextPoint != null) {
            mNextPoint.cancel();
        }
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
