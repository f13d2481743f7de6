/*
 * Stand-in for Alibaba Cloud OSS's task handle (com.aliyun.dpa:oss-android-sdk is not served here): one
 * upload running on its own thread, to be waited for or cancelled. The upload itself goes to the back-end
 * replacement's storage (see com.briralia.handshop.oss.OssFileUpload).
 */
package com.alibaba.sdk.android.oss.internal;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class OSSAsyncTask<T> {
  private final Future<T> future;
  private final Runnable onCancel;

  public OSSAsyncTask(Future<T> future, Runnable onCancel) {
    this.future = future;
    this.onCancel = onCancel;
  }

  public void cancel() {
    onCancel.run();
    future.cancel(true);
  }

  public boolean isCanceled() {
    return future.isCancelled();
  }

  public boolean isCompleted() {
    return future.isDone();
  }

  /** Blocks until the upload has finished, whatever its outcome. */
  public void waitUntilFinished() {
    try {
      future.get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (ExecutionException | java.util.concurrent.CancellationException ignored) {
    }
  }

  public T getResult() throws Exception {
    return future.get();
  }
}
