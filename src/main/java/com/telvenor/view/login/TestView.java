package com.telvenor.view.login;

import com.telvenor.entity.test.TestBean;
import com.telvenor.entity.user.User;

/**
 * Shows a test paper and, in a separate call, a user object.
 */
public interface TestView extends BaseView {

    void showTestPaper(TestBean testBean);

    void showUser(User user);
}
