/*
 * Holds four category content entries side by side; any slot not assigned stays null.
 */
package com.telvenor.model.commodity;

import java.io.Serializable;

public class CategoryShowModel implements Serializable {

    private static final long serialVersionUID = 8318277046268677980L;

    public CategoryModel.CategoryContentEntity content1;
    public CategoryModel.CategoryContentEntity content2;
    public CategoryModel.CategoryContentEntity content3;
    public CategoryModel.CategoryContentEntity content4;
}
