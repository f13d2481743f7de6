package com.briralia.handshop.http;

import com.briralia.handshop.Exception.AppException;

/** A failure as the observers report it: the back end's code and a message for the user. */
final class AppError {
  static final int NETWORK = -1;
  final int code;
  final String msg;

  private AppError(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }

  static AppError of(Throwable e) {
    if (e instanceof AppException) return new AppError(((AppException) e).getResult(), e.getMessage());
    if (e instanceof java.io.IOException) return new AppError(NETWORK, "网络连接失败，请稍后重试");
    return new AppError(NETWORK, e.getMessage() == null ? "请求失败" : e.getMessage());
  }
}
