/*
 * Shown after a questionnaire is accepted. On start it opens ActivityGiveGold with a message built
 * from the gold amount passed in, then offers a button into ConfirmOrderActivity. The back layout,
 * the back key and the go button each finish with RESULT_OK, which QuestionActivity passes on to
 * the list.
 */
package com.welleren.app.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welleren.app.R;
import com.welleren.app.ui.BaseActivity;
import com.welleren.app.ui.main.homepage.ConfirmOrderActivity;

public class QuestionnaireSuccessActivity extends BaseActivity {

  private LinearLayout backLayout;
  private Button goButton;

  private void showGoldMessage() {
    Intent intent = getIntent();
    String gold = intent.getStringExtra("questionnaire_gold");
    openGiftBox(gold);
  }

  private void openGiftBox(String gold) {
    Intent giftIntent = new Intent(this, ActivityGiveGold.class);
    // The gold string read from "questionnaire_gold" fills the gift_box_gold text.
    giftIntent.putExtra("gift_content", getString(R.string.gift_box_gold, gold));
    giftIntent.putExtra("share_type", "share_questionnaire");
    startActivityForResult(giftIntent, 202);
  }

  private void finishWithResult(boolean cancel) {
    if (cancel) {
      setResult(Activity.RESULT_CANCELED);
    } else {
      setResult(Activity.RESULT_OK);
    }
    finish();
  }

  private void openPlaceOrder() {
    Intent gasIntent = new Intent();
    gasIntent.setClass(this, ConfirmOrderActivity.class);
    this.startActivityForResult(gasIntent, 0);
  }

  @Override
  public void setContentLayout() {
    setContentView(R.layout.questionnaire_success_activity);
  }

  @Override
  public void initView() {
    backLayout = (LinearLayout) findViewById(R.id.ll_back);
    goButton = (Button) findViewById(R.id.btn_gas);
    goButton.setOnClickListener(this);
    backLayout.setOnClickListener(this);
    showGoldMessage();
  }

  @Override
  public void onClickEvent(View v) {
    if (v == goButton) {
      // Starts the order screen and then finishes with RESULT_OK, so QuestionActivity still closes
      // and reports success.
      openPlaceOrder();
      finishWithResult(false);
    } else if (v == backLayout) {
      finishWithResult(false);
    }
  }

  @Override
  public void onBackPressed() {
    finishWithResult(false);
  }
}
