/*
 * A title and a description plus a yiji string in one record.
 */
package com.telvenor.model;

import java.io.Serializable;

public class YijiDataAll  implements Serializable {
    private static final long serialVersionUID = 6790762100973690989L;
    public String title;
    public String desc;
    public String yiji;
}
