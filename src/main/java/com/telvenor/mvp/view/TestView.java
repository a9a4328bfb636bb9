/*
 * Receives a TestBean, and a User after a result post succeeds.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.test.TestBean;
import com.telvenor.entity.user.User;

public interface TestView extends BaseView {
    void onLoadTestQuestionSuccess(TestBean testBean);

    void onPostTestResultSuccess(User user);
}
