/*
 * Serializable holder for a tasting room content type, expected to be TYPE_FOOD, TYPE_RECIPE or
 * TYPE_TEA, set at construction.
 */
package com.telvenor.activity;

import java.io.Serializable;

public class TastingRoomType implements Serializable {
	private static final long serialVersionUID = -1416101787587765706L;
	public static final int TYPE_FOOD = 1;
	public static final int TYPE_RECIPE = 2;
	public static final int TYPE_TEA = 3;

	public TastingRoomType(int type) {
		this.type = type;
	}

	public int type;
}
