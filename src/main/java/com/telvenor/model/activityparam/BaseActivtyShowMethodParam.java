/*
 * Serializable holder for an Android Context and an int request code, extended by parameter
 * classes.
 */
package com.telvenor.model.activityparam;

import android.content.Context;

import java.io.Serializable;

public class BaseActivtyShowMethodParam implements Serializable {
    public Context context;
    public int requestCode;
}
