package com.briralia.handshop.http;

/** The answer of one api call, as Retrofit reads it. */
public class HttpResult<T> extends Data<T> {
  public static final int SUCCESS = 0;

  public HttpResult() {
  }

  public HttpResult(int code, T data) {
    super(code, null, data);
  }
}
