package com.telvenor.net.retrofit;

import com.telvenor.entity.HttpResult;

public class ApiException extends RuntimeException {

  public ApiException(String errorMessage){
    super(errorMessage);
  }

  /**
   * Message is the result's msg; httpResult must not be null.
   */
  public ApiException(HttpResult httpResult) {
    this(messageOf(httpResult));
  }

  private static String messageOf(HttpResult httpResult){
    return httpResult.getMsg();
  }

}
