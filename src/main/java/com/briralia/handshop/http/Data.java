/*
 * Holds one back-end reply: its code, message and payload.
 */
package com.briralia.handshop.http;

/** The back end's answer: a code (0 is success), its message and the payload. */
public class Data<T> {
  private int code;
  private String msg;
  private T data;

  public Data() {
  }

  public Data(int code, String msg, T data) {
    this.code = code;
    this.msg = msg;
    this.data = data;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public T getData() {
    return data;
  }

  public void setData(T data) {
    this.data = data;
  }

  /**
   * The code defaults to 0, the same as HttpResult.SUCCESS, so a reply built empty and never given
   * a code counts as a success.
   */
  public boolean isSuccess() {
    return code == HttpResult.SUCCESS;
  }
}
