/*
 * Variant whose message is the envelope's code as text; it goes through the String constructor, so
 * getCode() stays 0 (code 401 gives message "401", getCode() 0).
 */
package com.telvenor.net.retrofit;

import com.telvenor.entity.HttpResult;

public class ApiException1 extends ApiException {

  public ApiException1(String errorMessage){
    super(errorMessage);
  }

  public ApiException1(HttpResult httpResult) {
    this(codeOf(httpResult));
  }

  private static String codeOf(HttpResult httpResult){
    return httpResult.getCode()+"";
  }

}
