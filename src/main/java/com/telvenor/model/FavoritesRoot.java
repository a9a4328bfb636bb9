/*
 * Serializable wrapper around a single Favorites record, null until set.
 */
package com.telvenor.model;

import java.io.Serializable;

public class FavoritesRoot implements Serializable {

    private static final long serialVersionUID = -8418554955231072316L;

    public Favorites favorite;
}
