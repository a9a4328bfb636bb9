package com.telvenor.view.login;

/**
 * View contract exposing bind form fields plus editability and visibility toggles.
 */
public interface BindView2 extends BaseView {
    String getPhone();
    void setEditable(boolean canEdit);
    void submit();
    void setVisible(boolean isVisible);
    String getName();

    String getCountry();
    String getPassword();

    String getCode();
}
