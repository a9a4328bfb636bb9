package com.telvenor.view.login;

import com.telvenor.entity.test.TestBean;
import com.telvenor.entity.user.User;

/**
 * Shows a test paper and, in a separate call, the user the submitted answers gave.
 */
public interface TestView extends BaseView {

    void showTest(TestBean testBean);

    void onSubmitSuccess(User user);
}
