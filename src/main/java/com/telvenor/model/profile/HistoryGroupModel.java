package com.telvenor.model.profile;

import java.util.List;

/** A period of the health history (date), the days it earned (valuation) and its rows. */
public class HistoryGroupModel {
    public String date;
    public String valuation;
    public List<HistoryChildModel> children;
}
