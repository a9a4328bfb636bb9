/*
 * Runtime exception carrying a message and, when built from an HttpResult envelope, that
 * envelope's code; the interceptor throws it with code 0 for non-200 HTTP responses.
 */
package com.telvenor.net.retrofit;

import com.telvenor.entity.HttpResult;

public class ApiException extends RuntimeException {
  /** The envelope's code when built from an HttpResult, else 0. */
  private int code;

  public ApiException(String errorMessage){
    super(errorMessage);
  }

  public ApiException(HttpResult httpResult) {
    this(messageOf(httpResult));
    code = httpResult.getCode();
  }

  public int getCode() {
    return code;
  }

  private static String messageOf(HttpResult httpResult){
    return httpResult.getMsg();
  }

}
