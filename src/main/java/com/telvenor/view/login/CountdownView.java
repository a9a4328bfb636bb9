/*
 * Receives an UpdateBean to show an update and a MessageBean to refresh message state.
 */
package com.telvenor.view.login;

import com.telvenor.entity.message.MessageBean;
import com.telvenor.entity.update.UpdateBean;

public interface CountdownView extends BaseView {

    public void showUpdate(UpdateBean updateBean);

    public void updateMessageState(MessageBean messageBean);
}
