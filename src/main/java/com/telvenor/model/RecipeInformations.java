/*
 * One title and content pair, held in RecipeContent.informations.
 */
package com.telvenor.model;

import java.io.Serializable;

public class RecipeInformations implements Serializable {
    private static final long serialVersionUID = 1325432432536301575L;
    public String title;
    public String content;
}
