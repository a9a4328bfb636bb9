/*
 * Root of a shake response, with the foods in the result array.
 */
package com.telvenor.model;

import java.io.Serializable;

public class ShakeRoot implements Serializable {

    private static final long serialVersionUID = 6075349430938461602L;

    public ShakeFood[] result;
}
