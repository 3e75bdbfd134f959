/*
 * Walks a member through one questionnaire passed in the launching intent, one question at a time,
 * and submits the collected answers. Each tap on an option appends that answer to answerBuilder
 * and advances currentIndex. It then either shows the next question or, after the last one, sends
 * the answers through TaskManager with this activity as callback. A reply with code 100 credits
 * the returned gold to the locally stored user info and opens QuestionnaireSuccessActivity. When
 * that screen returns RESULT_OK, this activity passes RESULT_OK back and finishes.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.api.WelleRenGas;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.db.UserInfoDBHelper;
import com.welleren.app.model.ResponseRet;
import com.welleren.app.model.pojo.UserInfo;
import com.welleren.app.model.pojo.QuestionItem;
import com.welleren.app.model.pojo.QuestionnaireInfo;
import com.welleren.app.task.TaskManager;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.adapter.QuestionItemAdapter;
import com.welleren.app.ui.view.AlertDialog;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.TipsToast;
import com.welleren.app.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends BaseActivity implements AdapterView.OnItemClickListener {

  private static final String TAG = QuestionActivity.class.getSimpleName();
  private LinearLayout backLayout;
  private TextView questionNumText;
  private TextView rewardTipText;
  private TextView alreadyNumText;
  private TextView questionTitleText;
  private ListView listView;
  private QuestionItemAdapter adapter;

  private LoadingDialog loadingDialog;
  private StringBuilder answerBuilder;
  private List<QuestionItem> questionItems;
  private int currentIndex;
  private String questionnaireId;
  private List<String> optionList;

  private void bindClickListeners() {
    backLayout.setOnClickListener(this);
    listView.setOnItemClickListener(this);
  }

  /**
   * Request code 201 is the one onActivityResult checks before forwarding RESULT_OK.
   */
  private void openSuccessPage(String gold) {
    Intent successIntent = new Intent(this, QuestionnaireSuccessActivity.class);
    successIntent.putExtra("questionnaire_gold", gold);
    startActivityForResult(successIntent, 201);
  }

  /**
   * gold is the server message text parsed as a long; for example, stored 100 plus "20" gives 120.
   * If parsing fails, the stack trace is printed and the unchanged info is still saved.
   */
  private void addGold(String gold) {
    UserInfo loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
    if (null != loginInfo) {
      long goldNum = loginInfo.getuGoldNum();
      try {
        long add = Long.valueOf(gold);
        loginInfo.setuGoldNum(goldNum + add);
      } catch (Exception e) {
        e.printStackTrace();
      }
      UserInfoDBHelper.getInstance().saveUserInfo(loginInfo);
    }
  }

  /**
   * Reads the QuestionnaireInfo extra stored under "choosen_questionnaire". When that extra is
   * absent, no id or questions are set and no first page is drawn.
   */
  private void loadQuestionnaire() {
    Intent intent = getIntent();
    QuestionnaireInfo questionInfo = (QuestionnaireInfo) intent
        .getSerializableExtra("choosen_questionnaire");
    if (null != questionInfo) {
      questionnaireId = questionInfo.getPSQID();
      questionItems = questionInfo.getQA();
      updateProgress();
      showQuestion();
    }
  }

  private void updateProgress() {
    // Shows the current question number in red over the total: currentIndex 2 of 5 questions gives
    // 3/5. alreadyNumText shows currentIndex itself, which is 2, the count already answered.
    String question = "<font color=\"#ff0000\">" + (currentIndex + 1)
        + "</font>/" + questionItems.size();
    questionNumText.setText(Html.fromHtml(question));
    rewardTipText.setText(getString(R.string.question_reward_tips,
        questionItems.size()));
    alreadyNumText.setText(currentIndex + "");
  }

  private void showQuestion() {
    QuestionItem questionItem = questionItems.get(currentIndex);
    if (null != questionItem) {
      questionTitleText.setText(questionItem.getQuestion());
      // The options come as one string split on ';', so "Yes;No;Maybe" becomes three list rows.
      // optionList is reused for each question, which is why it is cleared before refilling.
      String[] answers = questionItem.getAnswer().split(";");
      optionList.clear();
      for (String a : answers) {
        optionList.add(a);
      }
      adapter.setData(optionList);
      adapter.notifyDataSetChanged();
    }
  }

  private void showLoading() {
    if (loadingDialog != null) {
      if (!loadingDialog.isShowing()) {
        loadingDialog.showDlg(getString(R.string.dialog_wait_msg));
      }
    }
  }

  private void hideLoading() {
    if (loadingDialog != null) {
      loadingDialog.closeDlg();
    }
  }

  /**
   * OK finishes without setting a result, which Android reports to the caller as RESULT_CANCELED.
   * Cancel only closes the dialog.
   */
  private void showExitDialog() {
    final AlertDialog dialog = new AlertDialog(this);
    dialog.setMessage(getString(R.string.question_back_tips));
    dialog.setOkBtn(getString(R.string.dialog_btn_ok), new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        dialog.closeDlg();
        finish();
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

  /**
   * Sends the whole answer string together with the questionnaire id. With no stored user info,
   * nothing is sent.
   */
  private void submitAnswers() {
    UserInfo loginInfo = UserInfoDBHelper.getInstance().getUserInfo();
    if (null != loginInfo) {
      showLoading();
      TaskManager.startHttpDataRequset(WelleRenGas.getInstance().saveNaireAnswer(
          loginInfo.getMemberid(), answerBuilder.toString(), questionnaireId),
          this);
    }
  }

  @Override
  public void onBackPressed() {
    // Before the first answer, leaving needs no confirmation; after it, the exit dialog asks
    // first. onClickEvent applies the same rule to the back layout.
    if (currentIndex == 0) {
      finish();
    } else {
      showExitDialog();
    }
  }

  @Override
  public void onClickEvent(View v) {
    if (v == backLayout) {
      if (currentIndex == 0) {
        finish();
      } else {
        showExitDialog();
      }
    }
  }

  @Override
  public void onHttpRecvError(HttpTag httpTag, HttpCode code, String message) {
    hideLoading();
    if (HttpTag.SAVE_ANSWER.equals(httpTag)) {
      TipsToast.getInstance().showTipsError(
          getString(R.string.question_commit_failed));
    }
  }

  @Override
  public void onHttpRecvOK(HttpTag httpTag, Object params, Object result) {
    hideLoading();
    super.onHttpRecvOK(httpTag, params, result);
    if (HttpTag.SAVE_ANSWER.equals(httpTag)) {
      ResponseRet baseResponse = (ResponseRet) result;
      // Code 100 means the answers were saved, and the message then holds the gold amount, which
      // is credited locally and passed to the success page. Any other code shows the message as an
      // error.
      if (baseResponse.getMsgcode() == 100) {
        String gold = baseResponse.getMsg();
        addGold(gold);
        openSuccessPage(gold);
      } else {
        TipsToast.getInstance().showTipsError(baseResponse.getMsg());
      }
    }
  }

  @Override
  public void setContentLayout() {
    setContentView(R.layout.interact_question_item);
  }

  @Override
  public void initView() {
    backLayout = (LinearLayout) findViewById(R.id.ll_back);
    questionNumText = (TextView) findViewById(R.id.tv_question_num);
    rewardTipText = (TextView) findViewById(R.id.tv_rward_tip);
    alreadyNumText = (TextView) findViewById(R.id.tv_already_num);
    questionTitleText = (TextView) findViewById(R.id.tv_question_title);
    listView = (ListView) findViewById(R.id.lv_question_naire);
    adapter = new QuestionItemAdapter(this);
    listView.setAdapter(adapter);
    optionList = new ArrayList<String>();
    answerBuilder = new StringBuilder();
    loadingDialog = new LoadingDialog(this);
    bindClickListeners();
    loadQuestionnaire();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    switch (requestCode) {
    // The success page answered OK, so the same result goes back to QuestionnaireActivity, which
    // then marks the item as answered.
    case 201:
      if (resultCode == Activity.RESULT_OK) {
        setResult(Activity.RESULT_OK);
        finish();
      }
      break;

    default:
      break;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
    if (currentIndex >= questionItems.size()) {
      // All questions are answered; a further tap only sends the same answers again.
      if (!loadingDialog.isShowing()) {
        submitAnswers();
      }
      return;
    }
    // After this increment currentIndex counts the answered questions, so it also serves as the
    // 1-based question number in the answer string.
    currentIndex++;
    // Options are lettered A, B, C... by their position.
    char select = (char) (position + 65);
    if (currentIndex < questionItems.size()) {
      // Answers are joined as number:letter with ';' between them and none after the last. Three
      // questions answered with the first, third and second option give "1:A;2:C;3:B".
      answerBuilder.append(currentIndex).append(":").append(select).append(";");
      updateProgress();
      showQuestion();
    } else {
      answerBuilder.append(currentIndex).append(":").append(select);
      // Once currentIndex equals the question count, the progress view is not redrawn and later
      // taps take the resubmit branch at the top.
      submitAnswers();
    }
    LogUtil.i(TAG, "onItemClick answer: " + answerBuilder);
  }
}
