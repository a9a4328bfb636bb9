/*
 * A response wrapper that adds a list of harassment entries to the BaseRoot fields.
 */
package com.telvenor.model.harassment;

import com.telvenor.model.BaseRoot;

import java.io.Serializable;
import java.util.List;

public class HarassmentModelRoot extends BaseRoot implements Serializable {
    public List<HarassmentModel> harassment;
}
