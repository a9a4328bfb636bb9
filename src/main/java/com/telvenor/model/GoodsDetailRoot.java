/*
 * Serializable response pairing a success flag with one GoodsDetail in data.
 */
package com.telvenor.model;

import java.io.Serializable;

public class GoodsDetailRoot implements Serializable {

    private static final long serialVersionUID = -8418554955231072316L;

    public boolean success;

    public GoodsDetail data;
}
