/*
 * Lets the user edit four page-background outline spacings (top, left, bottom, right). The
 * starting values come from the launching intent's extras, and each one seeds its own wheel. As a
 * wheel scrolls, it reports to a shared Handler, which writes the new value back into the matching
 * field. Any action-bar command returns all four current values to the caller and closes the
 * screen. The result uses different extra keys from the ones read at start.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.word.popup.ViewUpdater;
import com.privenex.polarisoffice6.ResourceIds;

public class PageBackgroundOutlineOptionActivity extends ColorActivity implements TitleBarController.ActionBarListener {
    protected ViewUpdater optionBundle;
    private int topSpace;
    private int leftSpace;
    private int bottomSpace;
    private int rightSpace;
    
    private final int topKey = 0;
    private final int leftKey = 1;
    private final int rightKey = 2;
    private final int bottomKey = 3;
    
    /**
     * Parallel to labelIds: entry i gets string labelIds[i], so both arrays must keep the same
     * length and order.
     */
    private int[] titleIds = {
            ResourceIds.Id.option_title,
            ResourceIds.Id.outline_top_title,
            ResourceIds.Id.outline_left_title,
            ResourceIds.Id.outline_bottom_title,
            ResourceIds.Id.outline_right_title
    };
    
    private int[] labelIds = {
            ResourceIds.StringIds.dm_word_outline_options_title,
            ResourceIds.StringIds.dm_word_outline_options_top,
            ResourceIds.StringIds.dm_word_outline_options_left,
            ResourceIds.StringIds.dm_word_outline_options_bottom,
            ResourceIds.StringIds.dm_word_outline_options_right
    };
    
    /**
     * MIN and MAX must be declared before COUNT, because COUNT's constructor argument reads their
     * values: 31 - 0 + 1 = 32 selectable values.
     */
    enum WheelRange {
        MIN(0),
        MAX(31),
        COUNT(MAX.value - MIN.value + 1);

        final int value;

        WheelRange(int value) {
            this.value = value;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Receive option data.
        Bundle extras = getIntent().getExtras();
        // getInt yields 0 for a missing key. The extras Bundle itself must exist, or this line
        // throws.
        topSpace = extras.getInt("TopSpace");
        leftSpace = extras.getInt("LeftSpace");
        rightSpace = extras.getInt("RightSpace");
        bottomSpace = extras.getInt("BottomSpace");

        // UI setup.
        setupViews();
    }
    
    /**
     * Runs from both onCreate and applyOrientation. Clearing the old items stops the label list
     * from doubling on each rotation, and the wheels are rebuilt from the current fields, so edits
     * survive rotation.
     */
    private void setupViews() {
        if (optionBundle == null) {
            optionBundle = new ViewUpdater();
        } else {
            optionBundle.items.clear();
        }

        setContentView(ResourceIds.Layout2.word_page_background_outline_option);
        
        fillOptionItems();
        
        /* SetUp ActionBar */
        actionBarHelper = new DocumentActionBarManager(this, this, ActionBarConstants.ActionBarKind.N);
        actionBarHelper.show();

        
        /* SetUp Wheel */
        WheelButton topWheelText  = (WheelButton) findViewById(ResourceIds.Id.outline_top);
        WheelButton leftWheelText  = (WheelButton) findViewById(ResourceIds.Id.outline_left);
        WheelButton bottomWheelText  = (WheelButton) findViewById(ResourceIds.Id.outline_bottom);
        WheelButton rightWheelText  = (WheelButton) findViewById(ResourceIds.Id.outline_right);
        
        // The key passed here comes back as msg.what in the handler, which is how it tells the
        // four wheels apart.
        setupWheel(topWheelText, topSpace, topKey);
        setupWheel(leftWheelText, leftSpace, leftKey);
        setupWheel(bottomWheelText, bottomSpace, bottomKey);
        setupWheel(rightWheelText, rightSpace, rightKey);
    }
    
    private void fillOptionItems() {
        for (int i = 0; i < titleIds.length; i++) {
            TextView tv = (TextView) findViewById(titleIds[i]);
            int labelId = labelIds[i];
            optionBundle.add(new ViewUpdater.UpdateItem(1, tv, labelId));
        }
        // Applied once, after every title/label pair has been added.
        optionBundle.apply();
    }
    
    private void setupWheel(WheelButton wheelText, int init, int id) {
        wheelText.setup(this, 4, 6);
        wheelText.setIntRangeStep(WheelRange.MIN.value, WheelRange.MAX.value, WheelRange.COUNT.value, init, -1);
        wheelText.setMessageHandler(handler, id);
        wheelText.initHandler();
    }
    
    /**
     * Re-inflates the whole layout for the new orientation rather than adjusting the existing
     * views.
     */
    @Override
    public final void applyOrientation(int orientation) {
        super.applyOrientation(orientation);
        
        setupViews();
    }

    @Override
    public final void onLocaleChanged(int iLocaleID) { 
        super.onLocaleChanged(iLocaleID);

        // Re-applies the stored title/label items so the labels are set again under the new
        // locale.
        optionBundle.apply();
    }
    
    /*
     * Scroll Value receiver
     */
    private Handler handler = new Handler() {
      @Override
      public final void handleMessage(Message msg) {
          if (msg == null) {
              return;
          }
          
          // The keys are constant-initialised final fields, which is what lets them act as case
          // labels. An unknown msg.what leaves every field unchanged.
          switch (msg.what) {
          case topKey:
              topSpace = msg.arg1;
              break;
          case bottomKey:
              bottomSpace = msg.arg1;
              break;
          case leftKey:
              leftSpace = msg.arg1;
              break;
          case rightKey:
              rightSpace = msg.arg1;
              break;
          }
      }
    };
    
    @Override
    public final void onMenuCommand(int id) {
        Intent intent = new Intent();
        intent.putExtra("top_outline_space", topSpace);
        intent.putExtra("left_outline_space", leftSpace);
        intent.putExtra("right_outline_space", rightSpace);
        intent.putExtra("bottom_outline_space", bottomSpace);
        
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
