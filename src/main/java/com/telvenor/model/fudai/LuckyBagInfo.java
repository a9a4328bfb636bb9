/*
 * Jackson-mapped description of one fudai offer: its banner image, stock, price, dates, links,
 * display state, current and next jieqi fudai ids, a log text and a title. Each public field is
 * filled from the JSON key named in its annotation, so the Java names may differ from the wire
 * names. LuckyBagInfoRoot carries one of these under "jieqifudai". The class also exposes four
 * status codes for callers to compare against.
 */
package com.telvenor.model.fudai;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class LuckyBagInfo implements Serializable {
    @JsonProperty("image")
    public String banner;
    @JsonProperty("quantity_available")
    public int quantityAvailable;
    @JsonProperty("price")
    public String price;
    @JsonProperty("dt_receipt")
    public String dtReceipt;
    /**
     * The opening time arrives as a JSON number in a long, while the receipt time in dtReceipt is
     * kept as a string.
     */
    @JsonProperty("dt_opening")
    public long dtOpening;
    @JsonProperty("using")
    public String using;
    @JsonProperty("youzan_url")
    public String youZanUrl;
    @JsonProperty("detail_url")
    public String deatilUrl;
    /**
     * Kept as a raw int; the class does not tie it to the status constants below.
     */
    @JsonProperty("showing")
    public int showing;
    @JsonProperty("using_fudai")
    public String currentJieQiFudaiId;
    @JsonProperty("unlock_fudai")
    public String nextJieQiFudaiId;
    @JsonProperty("jieqi_name")
    public String jieqi;
    @JsonProperty("log")
    public String log;

    @JsonProperty("title")
    public String title;

    /**
     * The four status codes run 1 to 4; they are static, so Jackson neither reads nor writes them.
     */
    public final static int PRESALES_STATUS = 1;
    public final static int SELLING_STATUS = 2;
    public final static int SELLED_STATUS = 3;
    public final static int SELLED_MORE_ORDER_STATUS = 4;
}
