package com.briralia.handshop.http;

import android.content.Context;

/**
 * Observes a request whose answer may still be wrapped in {@link Data}: a wrapped answer reaches
 * onSucceed() with its payload when its code is success, and onError(code, msg) otherwise.
 */
public abstract class RequestObserver<T> extends BaseObserver<Object> {

  public RequestObserver() {
    super();
  }

  public RequestObserver(Context context, boolean showLoading) {
    super(context, showLoading);
  }

  public RequestObserver(Context context, boolean showLoading, boolean showError) {
    super(context, showLoading, showError);
  }

  @SuppressWarnings("unchecked")
  @Override
  protected final void fire(Object value) {
    if (value instanceof Data) {
      Data<T> data = (Data<T>) value;
      if (!data.isSuccess()) {
        onError(data.getCode(), data.getMsg());
        return;
      }
      onSucceed(data.getData());
    } else {
      onSucceed((T) value);
    }
  }

  public abstract void onSucceed(T data);
}
