/*
 * Lists the questionnaires available to the stored member and opens one for answering.
 * loadQuestionnaires shows the loading state and requests the list through TaskManager. The
 * onHttpRecv* callbacks then switch showState between the list, a failure view and a no-network
 * view, and the retry button calls loadQuestionnaires again. Tapping an item not yet answered
 * opens QuestionActivity with request code 201 and remembers its position. A RESULT_OK reply then
 * marks that item answered without reloading the list.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.QuestionnaireInfo;
import com.welleren.app.model.pojo.QuestionnaireList;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.QuestionnaireAdapter;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.LoadingView;
import com.welleren.app.ui.view.TipsToast;

import java.util.List;

public class QuestionnaireActivity extends BaseActivity implements
    AdapterView.OnItemClickListener {

  private LinearLayout backLayout;
  private ListView listView;
  private LoadingView loadingView;
  private QuestionnaireAdapter adapter;

  private List<QuestionnaireInfo> questionnaires;
  /**
   * Index into questionnaires of the item last opened, read back in onActivityResult.
   */
  private int clickedPosition;

  private void bindClickListeners() {
    backLayout.setOnClickListener(this);
    listView.setOnItemClickListener(this);
    loadingView.setRetryButtonClickedListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        loadQuestionnaires();
      }
    });
  }

  // States: 0 list shown, 1 load failed, 2 no network, 3 loading.
  private void showState(int state) {
    switch (state) {
    case 1:
      listView.setVisibility(View.GONE);
      loadingView.setVisibility(View.VISIBLE);
      loadingView.showState(1);
      break;

    case 0:
      listView.setVisibility(View.VISIBLE);
      loadingView.setVisibility(View.GONE);
      loadingView.showState(0);
      break;

    case 2:
      listView.setVisibility(View.GONE);
      loadingView.setVisibility(View.VISIBLE);
      loadingView.showState(2);
      // Only the no-network state also passes ERROR_NO_CONNECT to the loading view.
      loadingView.setErrorState(HttpCode.ERROR_NO_CONNECT);
      break;

    case 3:
      listView.setVisibility(View.GONE);
      loadingView.setVisibility(View.VISIBLE);
      loadingView.showState(3);
      break;

    default:
      break;
    }
  }

  private void refreshAdapter() {
    adapter.setData(questionnaires);
    adapter.notifyDataSetChanged();
  }

  final void loadQuestionnaires() {
    UserInfo loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
    // Without stored user info, no request is made and the failure view is shown.
    if (null == loginInfo) {
      showState(1);
    } else {
      showState(3);
      TaskManager.startHttpDataRequset(WelleRenGas.getInstance().getQuestionNaire(
          loginInfo.getMemberid()), this);
    }
  }

  @Override
  public void onClickEvent(View v) {
    if (v == backLayout) {
      finish();
    }
  }

  @Override
  public void onHttpRecvCancelled(HttpTag httpTag) {
    // A cancelled list request is shown as a plain load failure.
    if (HttpTag.QUESTION_NAIRE.equals(httpTag)) {
      showState(1);
    }
  }

  @Override
  public void onHttpRecvError(HttpTag httpTag, HttpCode code, String message) {
    if (HttpTag.QUESTION_NAIRE.equals(httpTag)) {
      if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
        showState(2);
      } else {
        showState(1);
      }
    }
  }

  @Override
  public void onHttpRecvOK(HttpTag httpTag, Object params, Object result) {
    super.onHttpRecvOK(httpTag, params, result);
    if (HttpTag.QUESTION_NAIRE.equals(httpTag)) {
      QuestionnaireList response = (QuestionnaireList) result;
      // Success needs a non-null reply, code 100 and a non-null list; an empty list still counts
      // as success. Otherwise the failure view is shown. For a non-null reply, code 104 shows its
      // message in a dialog and other codes show it as an error toast.
      if (null != response && response.getMsgcode() == 100
          && null != response.getQuestionList()) {
        showState(0);
        questionnaires = response.getQuestionList();
        refreshAdapter();
      } else {
        showState(1);
        if (null == response) {
          return;
        }
        if (response.getMsgcode() == 104) {
          showMessageDialog(response.getMsg());
        } else {
          TipsToast.getInstance().showTipsError(response.getMsg());
        }
      }
    }
  }

  /**
   * Both buttons only close the dialog.
   */
  public void showMessageDialog(String message) {
    final AlertDialog dialog = new AlertDialog(this);
    dialog.setMessage(message);
    dialog.setOkBtn(getString(R.string.dialog_btn_ok), new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        dialog.closeDlg();
      }
    });
    dialog.setCancelBtn(getString(R.string.dialog_btn_cancel), new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        dialog.closeDlg();
      }
    });
    dialog.show();
  }

  @Override
  public void setContentLayout() {
    setContentView(R.layout.interact_question);
  }

  @Override
  public void initView() {
    backLayout = (LinearLayout) findViewById(R.id.ll_back);
    listView = (ListView) findViewById(R.id.lv_question_naire);
    loadingView = (LoadingView) findViewById(R.id.loading_layout);
    adapter = new QuestionnaireAdapter(this);
    listView.setAdapter(adapter);
    bindClickListeners();
    loadQuestionnaires();
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
    QuestionnaireInfo questionnaire = questionnaires.get(position);
    // Items already answered (isAnswer 1) ignore taps.
    if (null != questionnaire && questionnaire.getIsAnswer() == 1) {
      return;
    }
    this.clickedPosition = position;
    Intent questionIntent = new Intent(this, QuestionActivity.class);
    questionIntent.putExtra("choosen_questionnaire",
        questionnaires.get(position));
    startActivityForResult(questionIntent, 201);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
    case 201:
      if (resultCode == Activity.RESULT_OK) {
        if (null != questionnaires) {
          // Marks the answered item locally and redraws the list; the list is not fetched again.
          questionnaires.get(clickedPosition).setIsAnswer(1);
          adapter.notifyDataSetChanged();
        }
      }
      break;

    default:
      break;
    }
  }
}
