/*
 * Lets a signed-in member rate a station on three five-star rows (service, environment, facility),
 * write a text comment, and post it. Each star tap records a 1-to-5 score for its row and redraws
 * that row and the shown total. The commit button runs validateInput and then submitComment, which
 * shows the loading dialog and hands the saveComment request to TaskExecutor with this activity as
 * callback. The onRequest* callbacks hide the dialog and react only to the POST_COMMENT tag: a
 * successful reply finishes with RESULT_OK, and tapping the title bar finishes with
 * RESULT_CANCELED. initViews must run first, because it looks up every view the other methods use
 * and reads the station id from the launching intent.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welleren.app.R;
import com.welleren.app.account.LoginManager;
import com.welleren.app.api.ApiService;
import com.welleren.app.command.HttpTagDispatch.HttpTag;
import com.welleren.app.http.HttpEngine.HttpCode;
import com.welleren.app.model.BaseResponse;
import com.welleren.app.model.pojo.LoginInfo;
import com.welleren.app.task.TaskExecutor;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.view.LoadingDialog;
import com.welleren.app.ui.view.ToastManager;

import java.text.DecimalFormat;

public class PostCommentActivity extends BaseActivity implements View.OnClickListener {

  /**
   * In this class it only fills the limit hint text in initViews; nothing here cuts the input at
   * this length.
   */
  private static final int MAX_LIMIT = 500;
  private TextView titleBar;
  private ImageView star1;
  private ImageView star2;
  private ImageView star3;
  private ImageView star4;
  private ImageView star5;
  private ImageView star6;
  private ImageView star7;
  private ImageView star8;
  private ImageView star9;
  private ImageView star10;
  private ImageView star11;
  private ImageView star12;
  private ImageView star13;
  private ImageView star14;
  private ImageView star15;
  private TextView totalScoreText;
  private EditText contentEdit;
  TextView contentTipsText;
  private Button commitButton;

  private LoadingDialog loadingDialog;
  /**
   * Each flag turns true when a star in its row is tapped and is never reset. Validation needs all
   * three of them, the total at least one.
   */
  private boolean serviceRated;
  private boolean environmentRated;
  private boolean facilityRated;
  /**
   * Each score is 1 to 5 once its row is tapped and 0 until then; submitComment sends it doubled,
   * as 2 to 10.
   */
  private int serviceScore;
  private int environmentScore;
  private int facilityScore;
  private String stationId;

  /**
   * All fifteen stars share one listener, and onClickEvent tells the rows apart by comparing the
   * tapped view with each star field.
   */
  private void bindClickListeners() {
    titleBar.setOnClickListener(this);
    commitButton.setOnClickListener(this);
    star1.setOnClickListener(this);
    star2.setOnClickListener(this);
    star3.setOnClickListener(this);
    star4.setOnClickListener(this);
    star5.setOnClickListener(this);
    star6.setOnClickListener(this);
    star7.setOnClickListener(this);
    star8.setOnClickListener(this);
    star9.setOnClickListener(this);
    star10.setOnClickListener(this);
    star11.setOnClickListener(this);
    star12.setOnClickListener(this);
    star13.setOnClickListener(this);
    star14.setOnClickListener(this);
    star15.setOnClickListener(this);
    contentEdit.addTextChangedListener(new TitleTextWatcher(this));
  }

  /**
   * score is the zero-based index parsed from the tapped star's tag: stars up to and including
   * that index turn gold and the rest turn gray. Tapping the third star (tag 2) stores 3 and
   * lights star1 to star3.
   */
  private void setServiceStars(int score) {
    serviceScore = score + 1;
    ImageView[] views = new ImageView[] { star1, star2, star3, star4, star5 };
    for (int index = 0; index < views.length; index++) {
      if (index > score) {
        views[index].setBackgroundResource(R.drawable.list_icon_stargray);
      } else {
        views[index].setBackgroundResource(R.drawable.list_icon_star);
      }
    }
    serviceRated = true;
    updateTotalScore();
  }

  /**
   * Same rules as setServiceStars, applied to star6 to star10.
   */
  private void setEnvironmentStars(int score) {
    environmentScore = score + 1;
    ImageView[] views = new ImageView[] { star6, star7, star8, star9, star10 };
    for (int index = 0; index < views.length; index++) {
      if (index > score) {
        views[index].setBackgroundResource(R.drawable.list_icon_stargray);
      } else {
        views[index].setBackgroundResource(R.drawable.list_icon_star);
      }
    }
    environmentRated = true;
    updateTotalScore();
  }

  /**
   * Same rules as setServiceStars, applied to star11 to star15.
   */
  private void setFacilityStars(int score) {
    facilityScore = score + 1;
    ImageView[] views = new ImageView[] { star11, star12, star13, star14, star15 };
    for (int index = 0; index < views.length; index++) {
      if (index > score) {
        views[index].setBackgroundResource(R.drawable.list_icon_stargray);
      } else {
        views[index].setBackgroundResource(R.drawable.list_icon_star);
      }
    }
    facilityRated = true;
    updateTotalScore();
  }

  // Average of the three ratings, rounded up to the next half star.
  private void updateTotalScore() {
    // Rows not yet rated still count with score 0. For ratings 5, 4, 4 the sum is 26, 26 / 3 =
    // 8.67, ceil gives 9, halving gives 4.5, shown as "4.5". With only service rated at 5 the sum
    // is 10, 10 / 3 = 3.33, ceil gives 4, shown as "2.0".
    if (serviceRated || environmentRated || facilityRated) {
      // Doubling before the ceil and halving after it makes the rounding step half a point instead
      // of a whole point.
      int sum = 2 * (serviceScore + environmentScore + facilityScore);
      double score = (double) sum / 3.0;
      DecimalFormat format = new DecimalFormat("0.0");
      String sco = format.format(Math.ceil(score) / 2.0);
      totalScoreText.setText(sco);
    }
  }

  private void finishWithResult(boolean cancel) {
    if (cancel) {
      setResult(Activity.RESULT_CANCELED);
    } else {
      setResult(Activity.RESULT_OK);
    }
    finish();
  }

  /**
   * Checks run in order: all three rows rated, then non-blank trimmed content. Only the first
   * failing check shows its toast, and a blank comment also moves focus to the text box.
   */
  private boolean validateInput() {
    boolean valide = false;
    if (!(serviceRated && environmentRated && facilityRated)) {
      ToastManager.getInstance().showToast(
          getString(R.string.station_comment_evaluation_tips));
    } else if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
      contentEdit.requestFocus();
      ToastManager.getInstance().showToast(getString(R.string.station_comment_tips));
    } else {
      valide = true;
    }
    return valide;
  }

  private void showLoading() {
    if (null != loadingDialog && !loadingDialog.isShowing()) {
      loadingDialog.showMessage(getString(R.string.dialog_wait_msg));
    }
  }

  private void hideLoading() {
    if (null != loadingDialog) {
      loadingDialog.dismissLoading();
    }
  }

  private void submitComment() {
    // With no stored login info, nothing is sent and no message is shown. The member id for the
    // request comes from this info.
    LoginInfo loginInfo = LoginManager.getInstance().getLoginInfo();
    if (null != loginInfo) {
      String content = contentEdit.getText().toString().trim();
      showLoading();
      TaskExecutor.execute(
          ApiService.getInstance().saveComment(stationId, serviceScore * 2,
              environmentScore * 2, facilityScore * 2, 1, loginInfo.getMemberid(),
              content), this);
    }
  }

  @Override
  public void onClickEvent(View v) {
    // Commit submits only after validateInput passes. Star tags are parsed with Integer.valueOf,
    // so a tag that is not a number throws NumberFormatException.
    if (v == commitButton) {
      if (validateInput()) {
        submitComment();
      }
    } else if (v == titleBar) {
      finishWithResult(true);
    } else if (v == star1 || v == star2 || v == star3 || v == star4 || v == star5) {
      setServiceStars(Integer.valueOf(v.getTag().toString()));
    } else if (v == star6 || v == star7 || v == star8 || v == star9 || v == star10) {
      setEnvironmentStars(Integer.valueOf(v.getTag().toString()));
    } else if (v == star11 || v == star12 || v == star13 || v == star14 || v == star15) {
      setFacilityStars(Integer.valueOf(v.getTag().toString()));
    }
  }

  @Override
  public void onRequestFailed(HttpTag httpTag) {
    // The dialog is hidden for every tag, before the tag check.
    hideLoading();
    if (HttpTag.POST_COMMENT.equals(httpTag)) {
      ToastManager.getInstance().showToast(
          getString(R.string.station_comment_commit_failed));
    }
  }

  @Override
  public void onRequestError(HttpTag httpTag, HttpCode code, String message) {
    hideLoading();
    if (HttpTag.POST_COMMENT.equals(httpTag)) {
      if (HttpCode.ERROR_NO_CONNECT.equals(code)) {
        ToastManager.getInstance().showToast(getString(R.string.string_net_tips_text));
      } else {
        ToastManager.getInstance().showToast(
            getString(R.string.station_comment_commit_failed));
      }
    }
  }

  @Override
  public void onRequestSuccess(HttpTag httpTag, Object params, Object result) {
    hideLoading();
    if (HttpTag.POST_COMMENT.equals(httpTag)) {
      BaseResponse response = (BaseResponse) result;
      // Message code 100 counts as success: the activity finishes with RESULT_OK and the success
      // toast follows. Any other code shows the server's message, and a null result shows nothing.
      if (null != response && response.getMsgcode() == 100) {
        finishWithResult(false);
        ToastManager.getInstance().showToast(
            getString(R.string.station_comment_commit_success));
      } else if (null != response) {
        ToastManager.getInstance().showToast(response.getMsg());
      }
    }
  }

  @Override
  public void initLayout() {
    setContentView(R.layout.post_comment_activity);
  }

  @Override
  public void initViews() {
    titleBar = (TextView) findViewById(R.id.txt_title_bar);
    star1 = (ImageView) findViewById(R.id.iv_star1);
    star2 = (ImageView) findViewById(R.id.iv_star2);
    star3 = (ImageView) findViewById(R.id.iv_star3);
    star4 = (ImageView) findViewById(R.id.iv_star4);
    star5 = (ImageView) findViewById(R.id.iv_star5);
    star6 = (ImageView) findViewById(R.id.iv_star6);
    star7 = (ImageView) findViewById(R.id.iv_star7);
    star8 = (ImageView) findViewById(R.id.iv_star8);
    star9 = (ImageView) findViewById(R.id.iv_star9);
    star10 = (ImageView) findViewById(R.id.iv_star10);
    star11 = (ImageView) findViewById(R.id.iv_star11);
    star12 = (ImageView) findViewById(R.id.iv_star12);
    star13 = (ImageView) findViewById(R.id.iv_star13);
    star14 = (ImageView) findViewById(R.id.iv_star14);
    star15 = (ImageView) findViewById(R.id.iv_star15);
    totalScoreText = (TextView) findViewById(R.id.tv_total_score);
    contentEdit = (EditText) findViewById(R.id.et_content);
    contentTipsText = (TextView) findViewById(R.id.tv_content_tips);
    commitButton = (Button) findViewById(R.id.btn_commit);
    loadingDialog = new LoadingDialog(this);
    contentTipsText.setText(getString(R.string.station_comment_limit, MAX_LIMIT));
    // station_id stays null if the extra is missing and is passed as is to saveComment.
    stationId = getIntent().getStringExtra("station_id");
    // Listeners are bound last, after every field they reference has been looked up.
    bindClickListeners();
  }
}
