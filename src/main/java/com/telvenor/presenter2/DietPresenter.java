/*
 * Forwards an eating screen's calls: symptom methods through a SymptomMethodPresenter, comments
 * through a CommentPresenter tied to the second view, and favorites through a fresh
 * FavoritePresenter per call.
 */
package com.telvenor.presenter2;

import com.telvenor.presenter.CommentPresenter;
import com.telvenor.presenter.FavoritePresenter;
import com.telvenor.presenter.SymptomMethodPresenter;
import com.telvenor.view.login.CommentView;
import com.telvenor.view.login.EatView;

public class DietPresenter extends BasePresenter<EatView> {
  EatView view;
  SymptomMethodPresenter groupInteractor;
  CommentPresenter dietInteractor;

  public DietPresenter(EatView symptomMethodView, CommentView recordView) {
    this.view = symptomMethodView;
    groupInteractor = new SymptomMethodPresenter(symptomMethodView);
    dietInteractor = new CommentPresenter(recordView);
  }

  public void saveDiet(String sourceSig, int dietId) {
    // from, commTyep and status are fixed here at 0, 2 and 1, unlike
    // DiagnosisPresenter.saveRecord, which takes them from its caller.
    dietInteractor.loadComments(sourceSig, dietId, 0, 2, 1);
  }

  public void loadDiet(String sig, int symptomId) {
    groupInteractor.loadSymptomMethod(sig, symptomId);
  }

  public void saveEatNote(String sig, int interestId, int sourceType, String message) {
    dietInteractor.postComment(sig, interestId, sourceType, message);
  }

  public void openEatDetail(String sig, int interestId, int from) {
    new FavoritePresenter().toggleFavorite(view, sig, interestId, from);
  }
}
