/*
 * Plain serializable holder of four strings, k, v, kid and vid, each with a getter and setter and
 * no other logic.
 */
package com.telvenor.entity.goods;

import java.io.Serializable;

public class SkuJson implements Serializable{
    private static final long serialVersionUID = -7055833201420505320L;
    private String k;
    private String v;
    private String kid;
    private String vid;

    public String getK() {
        return k;
    }

    public String getKid() {
        return kid;
    }

    public String getV() {
        return v;
    }

    public String getVid() {
        return vid;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public void setV(String v) {
        this.v = v;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
