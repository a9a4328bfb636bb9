/*
 * Receives a MessageBean and an UpdateBean through two separate callbacks.
 */
package com.telvenor.mvp.view;

import com.telvenor.entity.message.MessageBean;
import com.telvenor.entity.update.UpdateBean;

public interface TabHostView extends BaseView {
    void onLoadMessageSuccess(MessageBean messageBean);

    void onLoadUpdateSuccess(UpdateBean updateBean);
}
