/*
 * Describes one harassment category by id and name, with a hot value.
 */
package com.telvenor.model.harassment;

import java.io.Serializable;

public class HarassmentKeyDef implements Serializable {

    public String categoryName;
    public String categoryId;
    public String hot;
}
