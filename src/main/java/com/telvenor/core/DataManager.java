package com.telvenor.core;

import android.content.Context;

/**
 * The old application's access point to its data, made on first use by
 * TelvenorApplication.getDataManager(); it keeps the application context.
 */
public class DataManager {

    private final Context context;

    public DataManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
