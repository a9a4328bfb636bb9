/*
 * Response wrapper with a success flag and a category list, both bound by their plain field names.
 */
package com.telvenor.model.commodity;

import java.io.Serializable;
import java.util.List;

public class CategoryRoot implements Serializable {

    private static final long serialVersionUID = 4161108684912786104L;
    public boolean success;
    public List<CategoryModel> category;

}
