/*
 * Turns an RxJava Observer into two hooks for subclasses: fire() gets each value, and
 * onError(code, msg) gets each failure. A thrown fire() and a stream error both reach
 * onError(Throwable). That method logs the error, turns it into a code and a message through
 * AppError, and passes them on. A non-cancelable dialog is shown on subscribe when showLoading is
 * set and a context is given; both onError and onComplete dismiss it.
 */
package com.briralia.handshop.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.briralia.handshop.utils.ViewUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observes one request: fire() gets the value; a failure reaches onError(code, msg), which shows the
 * message. With showLoading, a progress dialog stays up while the request runs.
 */
public class BaseObserver<T> implements Observer<T> {
  private final Context context;
  private final boolean showLoading;
  private final boolean showError;
  private ProgressDialog loading;

  /**
   * With no context no dialog can be shown, but errors are still toasted.
   */
  public BaseObserver() {
    this(null, false, true);
  }

  public BaseObserver(Context context) {
    this(context, false, true);
  }

  public BaseObserver(Context context, boolean showLoading) {
    this(context, showLoading, true);
  }

  public BaseObserver(Context context, boolean showLoading, boolean showError) {
    this.context = context;
    this.showLoading = showLoading;
    this.showError = showError;
  }

  @Override
  public void onSubscribe(Disposable d) {
    if (showLoading && context != null) {
      loading = ProgressDialog.show(context, null, "加载中...", true, false);
    }
  }

  @Override
  public void onNext(T t) {
    try {
      fire(t);
    } catch (Exception e) {
      // An exception from fire() takes the same path as a failed request.
      onError(e);
    }
  }

  protected void fire(T value) throws Exception {
  }

  @Override
  public final void onError(Throwable e) {
    dismissLoading();
    Log.w("BaseObserver", "request failed", e);
    // An AppException keeps its own code; any other error gets NETWORK (-1).
    AppError error = AppError.of(e);
    onError(error.code, error.msg);
  }

  public void onError(int code, String msg) {
    if (showError) ViewUtils.showToast(msg);
  }

  @Override
  public void onComplete() {
    dismissLoading();
  }

  private void dismissLoading() {
    if (loading != null && loading.isShowing()) loading.dismiss();
    // Cleared so that a later call has nothing to dismiss.
    loading = null;
  }
}
