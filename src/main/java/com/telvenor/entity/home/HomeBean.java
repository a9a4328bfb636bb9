/*
 * Holds one parsed response of feed content. Gson fills each field from the JSON key named in its
 * @SerializedName annotation, and the getters and setters only read and replace those references.
 * Content comes in two shapes, single DataFeed entries and lists of DataFeed, with Plan, Symptom,
 * SolarPageBean and WeatherBean objects nested alongside. No field is checked or defaulted, so a
 * key missing from the JSON leaves its field null and callers must test for that. Java
 * serialization of a whole instance also needs every non-null nested object to be serializable.
 */
package com.telvenor.entity.home;

import com.google.gson.annotations.SerializedName;
import com.telvenor.entity.DataFeed;
import com.telvenor.entity.symptom.Symptom;

import java.io.Serializable;
import java.util.List;

public class HomeBean implements Serializable {
    /**
     * The fixed id keeps serialized instances readable after the class changes, as long as the
     * field layout stays compatible.
     */
    private static final long serialVersionUID = -2290789505528751265L;
    /**
     * Several Java names differ from their keys, such as health for healthy_thing. Parsing depends
     * only on the annotation value, so renaming a field leaves it working, but editing the
     * annotation stops that field binding.
     */
    @SerializedName("daily_life")
    private List<DataFeed> dailylife;
    @SerializedName("healthy_thing")
    private DataFeed health;
    @SerializedName("eat")
    private DataFeed eat;
    @SerializedName("recommend")
    private DataFeed recommend;
    @SerializedName("banner")
    private List<DataFeed> banner;
    @SerializedName("lists")
    private List<DataFeed> lists;
    @SerializedName("plan")
    private List<Plan> plan;
    @SerializedName("hot")
    private List<Symptom> hot;
    @SerializedName("xiala")
    private SolarPageBean solarPageBean;
    @SerializedName("jieqi")
    private DataFeed jieqi;
    @SerializedName("yiji")
    private DataFeed yiJi;
    @SerializedName("weather")
    private WeatherBean weatherBean;
    public List<DataFeed> getBanner() {
        return banner;
    }

    public List<DataFeed> getDailylife() {
        return dailylife;
    }

    public DataFeed getEat() {
        return eat;
    }

    public DataFeed getHealth() {
        return health;
    }

    public List<Symptom> getHot() {
        return hot;
    }

    public DataFeed getJieqi() {
        return jieqi;
    }

    public List<DataFeed> getLists() {
        return lists;
    }

    public List<Plan> getPlan() {
        return plan;
    }

    public DataFeed getRecommend() {
        return recommend;
    }

    public SolarPageBean getSolarPageBean() {
        return solarPageBean;
    }

    public WeatherBean getWeatherBean() {
        return weatherBean;
    }

    public DataFeed getYiJi() {
        return yiJi;
    }

    public void setBanner(List<DataFeed> banner) {
        this.banner = banner;
    }

    public void setDailylife(List<DataFeed> dailylife) {
        this.dailylife = dailylife;
    }

    public void setEat(DataFeed eat) {
        this.eat = eat;
    }

    public void setHealth(DataFeed health) {
        this.health = health;
    }

    public void setHot(List<Symptom> hot) {
        this.hot = hot;
    }

    public void setJieqi(DataFeed jieqi) {
        this.jieqi = jieqi;
    }

    public void setLists(List<DataFeed> lists) {
        this.lists = lists;
    }

    public void setPlan(List<Plan> plan) {
        this.plan = plan;
    }

    public void setRecommend(DataFeed recommend) {
        this.recommend = recommend;
    }

    public void setSolarPageBean(SolarPageBean solarPageBean) {
        this.solarPageBean = solarPageBean;
    }

    public void setWeatherBean(WeatherBean weatherBean) {
        this.weatherBean = weatherBean;
    }

    public void setYiJi(DataFeed yiJi) {
        this.yiJi = yiJi;
    }
}
