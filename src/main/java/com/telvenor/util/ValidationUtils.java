/*
 * Checks user input strings against fixed patterns: a four-digit year, an email shape, a password
 * of word characters, identity card numbers and digits only. It also shrinks a TextView's text
 * size until the given text fits a width. Every check except isIdCard returns false for null or
 * empty input.
 */
package com.telvenor.util;

import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证输入框内容的工具类
 *
 */
public class ValidationUtils {

  /**
   * 根据最大宽度自动调整文本字体大小
   *
   * @param textView 目标TextView
   * @param maxWidth 最大宽度
   * @param text 文本内容
   */
  public static void fitTextSize(TextView textView, int maxWidth, String text) {
    // Ten more pixels are taken off after the padding: with maxWidth 300 and 20 pixels of padding
    // on each side, the text must fit in 270.
    int availableWidth =
        maxWidth - textView.getPaddingLeft() - textView.getPaddingRight() - 10;
    if (availableWidth <= 0) {
      return;
    }
    // Measuring with a copy leaves the view's own paint unchanged until the final size is set
    // once.
    TextPaint textViewPaint = new TextPaint(textView.getPaint());
    float textSize = textViewPaint.getTextSize();

    // Each pass lowers the size by one pixel and measures again.
    while (textViewPaint.measureText(text) > availableWidth) {
      textSize = textSize - 1;
      textViewPaint.setTextSize(textSize);
    }
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
  }

  /**
   * 判断文本是否为YYYY格式, 若是，则返回true;若不是，则返回false
   */
  public static boolean isYear(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    } else {
      str = str.trim();
      // Trimming first lets " 1234 " pass; the pattern must match the whole string.
      return str.matches("[0-9]{4}");
    }
  }


  /**
   * 判断文本是否为邮箱地址格式
   */
  public static boolean isEmail(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    } else {
      Pattern p =
          Pattern.compile("[\\w\\-\\.]+@[\\w\\-\\.]+(\\.\\w+)+");
      Matcher m = p.matcher(str);
      return m.matches();
    }
  }

  /**
   * 判定字符串长度小于17
   */
  public static boolean isLengthUnderSeventeen(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    return str.length() > 0 && str.length() < 17;
  }

  /**
   * 判断文本是否为密码格式
   */
  public static boolean isValidPassword(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    } else {
      str = str.trim();
      // \w admits only letters, digits and underscore, so the check needs 6 to 24 such characters
      // after trimming.
      return str.matches("\\w{6,24}");
    }
  }

  /**
   * 判定字符串长度大于等于6
   */
  public static boolean isMinLengthSix(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    return str.length() >= 6;
  }

  /**
   * 判定字符串为身份证号：15或18位数字或17位数加x
   */
  public static boolean isIdCard(String cardnumber) {
    // There is no null check, so null throws; only a lowercase x is accepted in the last place.
    return cardnumber.matches("[0-9]{17}x") || cardnumber.matches("[0-9]{15}") || cardnumber
        .matches("[0-9]{18}");
  }

  /**
   * 判定纯数字
   *
   * @param str 参数字符串
   * @return true:纯数字
   */
  public static boolean isDigitsOnly(String str) {
    if (TextUtils.isEmpty(str)) {
      return false;
    }
    str = str.trim();
    return str.matches("[0-9]+");
  }
}
