package com.telvenor.view.login;

/**
 * Supplies the selected country's fields and shows the list, an empty state or dismissal.
 */
public interface CountryView extends BaseView {
    String getCountryName();

    String getCountryEnglishName();

    String getPhoneCode();

    String getCountryCode();

    void showCountries();

    void showEmpty();

    void dismissDialog();
}
