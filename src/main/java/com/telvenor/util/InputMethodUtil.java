package com.telvenor.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.reflect.Field;

/**
 * Hides the keyboard of a field, and clears input method fields that still point at a view of the
 * given context, so they no longer hold on to it.
 */
public class InputMethodUtil {

  /** Hides the soft keyboard that editText brought up. */
  public static void hideKeyboard(Context context, EditText editText) {
    InputMethodManager inputMethodManager =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
  }

  /*
   * 通过反射清除 InputMethodManager 持有的属于该 Context 的 View 引用
   */
  public static void clearInputMethodReferences(Context context) {
    if (context == null) {
      return;
    }
    InputMethodManager inputMethodManager =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager == null) {
      return;
    }
    // Fields are checked in this order; a view belonging to another context ends the loop and
    // leaves the later fields untouched.
    final String[] viewNames = new String[] {
        "mCurRootView", "mServedView", "mNextServedView"
    };
    Field field;
    for (int i = 0; i < viewNames.length; i++) {
      final String viewName = viewNames[i];
      try {
        field = inputMethodManager.getClass().getDeclaredField(viewName);
        if (!field.isAccessible()) field.setAccessible(true);
        final Object obj = field.get(inputMethodManager);
        if (obj != null && obj instanceof View) {
          final View v = (View) obj;
          // Only a view created from this very context is cleared.
          if (v.getContext() != context) {
            break;
          }
          field.set(inputMethodManager, null);
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }
}
