/*
 * Bundles harassment entries grouped in a map under string keys, the list of category definitions,
 * and a list of symptom lists.
 */
package com.telvenor.model.harassment;

import com.telvenor.model.symptomdata.SymptomList;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HarassmentGroup implements Serializable {
    public Map<String, List<HarassmentModel>> harassmentGroupMap;

    public List<HarassmentKeyDef> harassmentKeyDef;

    public List<SymptomList> symptomsList;
}
