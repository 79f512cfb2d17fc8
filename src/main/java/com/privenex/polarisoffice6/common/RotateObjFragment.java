/*
 * Collects a rotation angle of 0 to 359 degrees, either typed into a text field or chosen with one
 * of five preset buttons, and returns the angle and a preset number to the code that opened it. On
 * tablets, initViews runs from onStart. It builds an action bar whose confirm state tracks the
 * field, shows an on-screen digit keypad, reads the starting angle from the activity intent, and
 * ends with setResult and finish. On other devices, onStart does not call initViews. Results go to
 * the DocumentBaseFragment in the fragment container through onActivityResult with request code
 * 28, and the confirm state is the positive button of the externally set dialog. The text watcher,
 * the preset listener and the result methods share the preset field and the field's text.
 */
package com.privenex.polarisoffice6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.base.ColorActivity;
import com.privenex.common.control.ControlStyles;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.NumberInputPopupWindow;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.ActionBarManager;
import com.privenex.office.util.OfficeUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ManagedFragment;
import com.privenex.storage.FeatureFlags;
import com.privenex.util.DisplayUtils;
import com.privenex.util.KeyboardUtils;

import java.util.Locale;

/**
 * Implements the action bar listener so that confirming on the tablet action bar reaches
 * onMenuCommand.
 */
public class RotateObjFragment extends ManagedFragment implements TitleBarController.ActionBarListener {
    private EditText degreeEdit;

    private ImageButton rotateType1Button;
    private ImageButton rotateType2Button;
    private ImageButton rotateType3Button;
    private ImageButton rotateType4Button;
    private ImageButton rotateType5Button;
    /**
     * Source of the starting extras. It is read only when non-null, and it is taken from the
     * activity only on tablets, so elsewhere angle stays 0 and multiMode stays false unless it is
     * assigned from outside.
     */
    public Intent intent = null;
    private LinearLayout mRotateLayout = null;
    /**
     * Starting angle from the "angle" extra. In multi mode, -1 means the field starts empty.
     */
    int angle = 0;
    private boolean multiMode = false;
    /**
     * Never assigned in this class. Only the non-tablet paths use it, to toggle its positive
     * button and to dismiss it after a preset click.
     */
    public AlertDialog dialog = null;
    /**
     * 0 means a free angle, and 1 to 5 come from the preset buttons. Typing clears the button
     * highlights but does not reset this value, so a later confirm still sends the last preset.
     */
    int preset = 0;

    public ControlStyles.DocumentType actionBarType = ControlStyles.DocumentType.eCOMMON;
    /**
     * Set only in the tablet branch of initViews. It decides between the digit keypad and the soft
     * keyboard.
     */
    private boolean useDigitKeypad = false;
    /**
     * Created only on tablets, and setConfirmEnabled uses it only on tablets.
     */
    protected ActionBarManager mActionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(ResourceIds.Layout2.rotate_fragment, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Views are looked up here because getView is available only after onCreateView;
        // clearRotateSelection relies on these being non-null.
        degreeEdit = (EditText)getView().findViewById(ResourceIds.Id.edit_degree);
        rotateType1Button = (ImageButton)getView().findViewById(ResourceIds.Id.rotate_type_01);
        rotateType2Button = (ImageButton)getView().findViewById(ResourceIds.Id.rotate_type_02);
        rotateType3Button = (ImageButton)getView().findViewById(ResourceIds.Id.rotate_type_03);
        rotateType4Button = (ImageButton)getView().findViewById(ResourceIds.Id.rotate_type_04);
        rotateType5Button = (ImageButton)getView().findViewById(ResourceIds.Id.rotate_type_05);
        mRotateLayout = (LinearLayout)getView().findViewById(ResourceIds.Id.rotateLinearlayout);
        // Tablet이면, initialize
        if( DisplayUtils.isTablet(getActivity()) == true ){
            initViews();
        }
    }

    public final void initViews() {
        // Keypad container; it is hidden below whenever the digit keypad is not used.
        final LinearLayout actionLayout = (LinearLayout)getView().findViewById(ResourceIds.Id.keypadlayout);
        if( DisplayUtils.isTablet(getActivity()) == true ){
            // actionbar 생성, 설정.
            mActionBar = new DocumentActionBarManager(getActivity(), this, ActionBarConstants.ActionBarKind.keypad, actionBarType);
            mActionBar.initialize();
            intent = getActivity().getIntent();
            FeatureFlags.allowsPasswordPrompt();
            useDigitKeypad = true;

        }

        // 키패드를 쓰지 않으면 키패드 레이아웃을 숨긴다.
        if( useDigitKeypad == false ){
            actionLayout.setVisibility( View.GONE );
        }

        // 각도입력 degree editext, = 현재 object의 회전 각도
        if(intent != null){
        	angle = intent.getIntExtra("angle", 0);
        	multiMode = intent.getBooleanExtra("bMulti", false);
        }
        // For example, bMulti true with angle -1 gives an empty field, which then disables confirm
        // below. Any other value is shown with the cursor placed after its last digit.
        if(multiMode == true){
        	if(angle == -1)
        		degreeEdit.setText("");
        	else{
        		degreeEdit.setText( String.format(Locale.getDefault(),"%d", angle));
        		degreeEdit.setSelection(degreeEdit.getText().toString().length());
        	}
        }else{
        	degreeEdit.setText( String.format(Locale.getDefault(),"%d", angle));
            // set edit text cursor position
            degreeEdit.setSelection(degreeEdit.getText().toString().length());
        }
        // degree editext listener seting
        degreeEdit.addTextChangedListener(degreeWatcher);
        rotateType1Button.setOnClickListener(rotateTypeListener);
        rotateType2Button.setOnClickListener(rotateTypeListener);
        rotateType3Button.setOnClickListener(rotateTypeListener);
        rotateType4Button.setOnClickListener(rotateTypeListener);
        rotateType5Button.setOnClickListener(rotateTypeListener);

        // doc_type이 6이면 type의 4, 5 버튼을 숨긴다.
        if(intent != null) {
            // When the extra is missing, the default is 4, which keeps all five buttons visible.
            int iDocType = intent.getIntExtra("doc_type", 4);
            if(iDocType == 6){
                rotateType4Button.setVisibility(View.GONE);
                rotateType5Button.setVisibility(View.GONE);
            }
        }

        // 만약 문자열 길이가 0이면 OK 버튼을 비활성화 하고, 0이 아니면 활성화 한다.
        if(degreeEdit.getText().toString().length() == 0){
            setConfirmEnabled(false);
        }else{
            setConfirmEnabled(true);
        }

        if( useDigitKeypad == true ){
            // Moves focus and the cursor to the touched character, using the offset OfficeUtil
            // computes from the event. Returning true consumes the touch, so the EditText's own
            // touch handling does not run and input comes from the on-screen keypad.
            degreeEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    v.requestFocus();
                    final EditText edit = (EditText)v;
                    final int touchOffset = OfficeUtil.getTouchOffset(edit, event, getActivity());
                    edit.setSelection(touchOffset);
                    return true;
                }
            });

            // keypad message listener set
            key0Button = (Button)getView().findViewById(ResourceIds.Id.key0);
            key1Button = (Button)getView().findViewById(ResourceIds.Id.key1);
            key2Button = (Button)getView().findViewById(ResourceIds.Id.key2);
            key3Button = (Button)getView().findViewById(ResourceIds.Id.key3);
            key4Button = (Button)getView().findViewById(ResourceIds.Id.key4);
            key5Button = (Button)getView().findViewById(ResourceIds.Id.key5);
            key6Button = (Button)getView().findViewById(ResourceIds.Id.key6);
            key7Button = (Button)getView().findViewById(ResourceIds.Id.key7);
            key8Button = (Button)getView().findViewById(ResourceIds.Id.key8);
            key9Button = (Button)getView().findViewById(ResourceIds.Id.key9);
            buttonDEL = (Button)getView().findViewById(ResourceIds.Id.button_del);
            // Each digit key and the delete key share one listener, which tells them apart by view
            // id.
            key0Button.setOnClickListener(keyListener);
            key1Button.setOnClickListener(keyListener);
            key2Button.setOnClickListener(keyListener);
            key3Button.setOnClickListener(keyListener);
            key4Button.setOnClickListener(keyListener);
            key5Button.setOnClickListener(keyListener);
            key6Button.setOnClickListener(keyListener);
            key7Button.setOnClickListener(keyListener);
            key8Button.setOnClickListener(keyListener);
            key9Button.setOnClickListener(keyListener);
            buttonDEL.setOnClickListener(keyListener);
        }else{
            if( mRotateLayout != null ){
                // Touches delivered to the rotate layout are consumed; a touch on any other view
                // hides the soft keyboard through that view's window token.
                mRotateLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if( v.getId() == ResourceIds.Id.edit_degree ){
                            v.requestFocus();
                            KeyboardUtils.showKeyboard(v);
                        }else{
                            KeyboardUtils.hideKeyboardFromToken(getActivity(), v.getWindowToken());
                        }

                        return true;
                    }
                });
            }
        }

        // Runs last, after every button has been found, because it sets backgrounds on all of
        // them.
        applyBackgrounds();
    }

    @Override
    public void onPause() {
        // The null check is needed because the field is found only in onStart; the input method is
        // dismissed before the fragment loses focus.
        if( degreeEdit != null ){
            OfficeUtil.dismissInputToken(getActivity(), degreeEdit.getWindowToken());
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the whole view tree of the field before destruction; this is skipped if onStart
        // never ran.
        if( degreeEdit != null ){
            DisplayUtils.releaseView(degreeEdit.getRootView());
        }

        super.onDestroy();
    }

    @Override
    public final void onMenuCommand(int actionbarMode) {
        // Builds the result from the current text. An empty or non-numeric field parses to 0, for
        // example "" gives angle 0, and the watcher keeps typed values at most 359.
        final Intent intent = new Intent();
        int getIntAngle;
        try{
        	getIntAngle = Integer.parseInt(degreeEdit.getText().toString());
        }catch(NumberFormatException e){
        	getIntAngle = 0;
        }
        intent.putExtra("angle", getIntAngle);
        // The current preset travels with the angle, so the receiver gets both.
        intent.putExtra("preset", preset);

        // On tablets, the hosting activity returns the result and closes. Elsewhere, the document
        // fragment gets request code 28 directly, and if it is absent the host is cast to
        // ColorActivity and given the same code and intent.
        if( DisplayUtils.isTablet(getActivity()) ){
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }else{
            DocumentBaseFragment docBaseFragment = (DocumentBaseFragment)getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
            if( docBaseFragment != null ){
                docBaseFragment.onActivityResult(28, Activity.RESULT_OK, intent);
            }else{
                ((ColorActivity)getActivity()).handleIntent(28, intent);
            }
        }
    }

    /**
     * Enables or disables whichever confirm control the device uses. On non-tablets, nothing
     * happens while dialog is null or has no positive button yet, since AlertDialog.getButton can
     * return null.
     */
    private void setConfirmEnabled(boolean enabled) {
        if( enabled == true ){
            if( DisplayUtils.isTablet(getActivity()) == true ){
                mActionBar.handleAction(ActionBarConstants.ActionBarType.ENABLE_CONFIRM, new Object[0]); // Enable
            }else{
                if( dialog != null && dialog.getButton(Dialog.BUTTON_POSITIVE) != null ){
                    dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        }else{
            if( DisplayUtils.isTablet(getActivity()) == true ){
                mActionBar.handleAction(ActionBarConstants.ActionBarType.DISABLE_CONFIRM, new Object[0]);
            }else{
                if( dialog != null && dialog.getButton(Dialog.BUTTON_POSITIVE) != null ){
                    dialog.getButton(Dialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        }
    }

    /**
     * Returns early if any button is still null, which holds before onStart has looked them up, so
     * the watcher and listeners can call it at any time.
     */
    public final void clearRotateSelection(){
        if( this.rotateType1Button == null || this.rotateType2Button == null || this.rotateType3Button == null
                || this.rotateType4Button == null || this.rotateType5Button == null ){
        	return;
        }

        this.rotateType1Button.setSelected(false);
        this.rotateType2Button.setSelected(false);
        this.rotateType3Button.setSelected(false);
        this.rotateType4Button.setSelected(false);
        this.rotateType5Button.setSelected(false);
    }

    /**
     * Runs on every edit, including the edits it makes itself, so each setText or replace below
     * re-enters afterTextChanged with the new text.
     */
    private TextWatcher degreeWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public final void afterTextChanged(Editable s) {
        	// A typed angle replaces a preset visually, so every highlight is cleared first.
        	clearRotateSelection();
            final String inputValue = degreeEdit.getText().toString();
            int length = 0;
            int value = 0;

            try{
                length = inputValue.length();
                if( length > 0 ){
                    try{
                    	// Parse errors are swallowed here and leave value at 0.
                    	value = Integer.parseInt(inputValue);
                    }catch(Exception ignored){}
                	// Clamp: typing "360" gives value 360, which is above 359, so a toast is
                	// shown, the text becomes "359" and characters 0 to 3 are selected. The nested
                	// call sees "359" and leaves it alone.
                	if (value > 359){
                		ToastManager.instance.showCenteredRes(getActivity(), ResourceIds.StringIds.dm_degree_limit); 
                    	degreeEdit.requestFocus();
                    	degreeEdit.setText("359");
                    	degreeEdit.setSelection(0, inputValue.length());
                    }
                }
                // When exactly the second character is selected (start 1, end 2), that character
                // is deleted. The replace triggers the watcher again with the shorter text.
                if(degreeEdit.getSelectionStart() == 1 && degreeEdit.getSelectionEnd() == 2){
                	degreeEdit.getText().replace(degreeEdit.getSelectionStart(), degreeEdit.getSelectionEnd(), "");
                }
            } catch(NumberFormatException ex){
            	ToastManager.instance.showCenteredRes(getActivity(), ResourceIds.StringIds.dm_degree_limit);
            } catch(IndexOutOfBoundsException ex){
            	// ignored
            }

            // Strips leading zeros by reformatting the parsed value, so "05" becomes "5" with the
            // cursor at the end. A lone "0" is kept because its length is 1.
            if(degreeEdit.getText().toString().length() >= 2 && inputValue.startsWith("0")) {
                degreeEdit.setText(String.format(Locale.getDefault(),"%d", value));
                degreeEdit.setSelection(degreeEdit.getText().toString().length());
            }
            // case. text length changed to zero, set confirm button disabled.
            if(degreeEdit.getText().toString().length() == 0){
                setConfirmEnabled(false);
            } else{
                setConfirmEnabled(true);
            }
        }
    };

    /**
     * Setting the text to "0" goes through the watcher, which clears the highlights and enables
     * confirm. That is why the clicked button is highlighted only after it. Button ids map to
     * presets 1, 3, 2, 4, 5 for types 1 to 5.
     */
    private View.OnClickListener rotateTypeListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
        	int getId = v.getId();
        	final Intent intent = new Intent();
        	preset = 0;
    		degreeEdit.setText("0");
        	clearRotateSelection();

            if (getId == ResourceIds.Id.rotate_type_01){
            	rotateType1Button.setSelected(true);
            	preset = 1;
            }
            else if (getId == ResourceIds.Id.rotate_type_02){
            	rotateType2Button.setSelected(true);
            	preset = 3;
            }
            else if (getId == ResourceIds.Id.rotate_type_03){
            	rotateType3Button.setSelected(true);
            	preset = 2;
            }
            else if (getId == ResourceIds.Id.rotate_type_04){
            	rotateType4Button.setSelected(true);
            	preset = 4;
            }
            else if (getId == ResourceIds.Id.rotate_type_05){
            	rotateType5Button.setSelected(true);
            	preset = 5;
            }
            
            // On tablets, only the preset is returned and the activity finishes. Elsewhere, the
            // result is sent with angle 0 (from the "0" set above) and the dialog is dismissed,
            // which needs dialog to be non-null.
            if( DisplayUtils.isTablet(getActivity()) ){
                intent.putExtra("preset", preset);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }else{
                // send result to fragment
                sendResultToFragment();
                dialog.dismiss();
            }
        }
    };

    /**
     * Does nothing unless the document fragment is found and the field exists; unlike
     * onMenuCommand, it has no fallback to the activity. The angle is parsed the same way, with
     * non-numeric text giving 0.
     */
    public final void sendResultToFragment(){
        final Intent intent = new Intent();
        final DocumentBaseFragment docBaseFragment = (DocumentBaseFragment)getActivity().getFragmentManager().findFragmentById(ResourceIds.Id.fragment);
        if (docBaseFragment != null && degreeEdit != null) {
            // send result to DocumentBaseFragment
            intent.putExtra("preset", preset);

            int getIntAngle = 0;
            try{
            	getIntAngle = Integer.parseInt(degreeEdit.getText().toString());
            }catch(NumberFormatException e){
            	getIntAngle = 0;
            }
            intent.putExtra("angle", getIntAngle );
            docBaseFragment.onActivityResult(28, Activity.RESULT_OK, intent);
        }
    }
    
    /**
     * Gives the field and the five buttons a segmented look for actionBarType: left style on the
     * first button, center style on the middle three, right style on the last.
     */
    private void applyBackgrounds() {
        int nResId = ControlStyles.getTextFieldSelectorRes(actionBarType);
        degreeEdit.setBackgroundResource(nResId);
        
        nResId = ControlStyles.getMultiLeftSelectorRes(actionBarType);
        rotateType1Button.setBackgroundResource(nResId);
        
        nResId = ControlStyles.getMultiCenterSelectorRes(actionBarType);
        rotateType2Button.setBackgroundResource( nResId );
        rotateType3Button.setBackgroundResource( nResId );
        rotateType4Button.setBackgroundResource( nResId );
        
        nResId = ControlStyles.getMultiRightSelectorRes(actionBarType);
        rotateType5Button.setBackgroundResource( nResId );
    }

    // Keypad input
    private View.OnClickListener keyListener = new View.OnClickListener() {
        String numString = null;
        @Override
        public final void onClick(View v) {
            int nKeyID = v.getId();
            if( nKeyID == ResourceIds.Id.key0 ){
                numString = "0";// number key pad
            }
            else if( nKeyID == ResourceIds.Id.key1){
                numString = "1";// number key pad
            }
            else if( nKeyID == ResourceIds.Id.key2){
                numString = "2";// number key pad
            }
            else if( nKeyID == ResourceIds.Id.key3){
                numString = "3";// number key pad
            }
            else if( nKeyID == ResourceIds.Id.key4){
                numString = "4";// number key pad
            }
            else if( nKeyID == ResourceIds.Id.key5){
                numString = "5";// number key pad
            }
            else if( nKeyID == ResourceIds.Id.key6){
                numString = "6";// number key pad
            }
            else if( nKeyID == ResourceIds.Id.key7){
                numString = "7";// number key pad
            }
            else if( nKeyID == ResourceIds.Id.key8){
                numString = "8";// number key pad
            }
            else if( nKeyID == ResourceIds.Id.key9){
                numString = "9";// number key pad
            }
            else if( nKeyID == ResourceIds.Id.button_del){
                // Delete edits the text only while the field is the input method target.
                if( degreeEdit.isInputMethodTarget() ){
                    boolean hasSelection = false;
                    if(degreeEdit.getSelectionStart() < degreeEdit.getSelectionEnd())
                        hasSelection = true;
                    String strSelectGraph = degreeEdit.getText().toString();
                    // If the whole text is selected, delete empties it. Otherwise, with the
                    // selection starting after position 0, the character just before the selection
                    // start is removed: "123" with the cursor at 2 becomes "1" plus "3", that is
                    // "13".
                    if( degreeEdit.getSelectionStart() == 0 &&
                            degreeEdit.getSelectionEnd() == degreeEdit.getText().toString().length() ){
                        strSelectGraph = "";
                    }
                    else if( strSelectGraph.length() > 0 && degreeEdit.getSelectionStart() > 0 ){
                        String strDeleteGraph = strSelectGraph.substring(degreeEdit.getSelectionStart(), degreeEdit.getText().toString().length());
                        strSelectGraph = strSelectGraph.substring(0,degreeEdit.getSelectionStart()-1);
                        strSelectGraph += strDeleteGraph;
                    }
                    // With a selection, the cursor goes back to the old start. Without one, it
                    // moves one step left, so in the example above end 2 becomes cursor 1.
                    if(hasSelection){
                        int start = degreeEdit.getSelectionStart();
                        degreeEdit.setText(strSelectGraph);
                        degreeEdit.setSelection(start);
                    }
                    else {
                        int end = degreeEdit.getSelectionEnd();
                        degreeEdit.setText(strSelectGraph);
                        if( end > 0 ){
                            if(degreeEdit.getSelectionEnd() == 1)
                                degreeEdit.setSelection(degreeEdit.getSelectionEnd());
                            else
                                degreeEdit.setSelection(end-1);
                        }
                    }
                }
                // Stops the delete key from also inserting numString below; the flag is reset to
                // false at the end of every click.
                suppressKey = true;
            }
            else if( nKeyID == ResourceIds.Id.button_empty){
                String str = degreeEdit.getText().toString();
                if( degreeEdit.isInputMethodTarget() ){
                    if(str.contains(".")){
                        numString = "";
                    }else{
                        if( numString.length() > 0 ){
                            numString = ".";// number key pad
                        }
                    }
                }
            }
            // degreeEdit == focused?...
            if(suppressKey == false)
            {
                // Inserts the digit at the cursor and moves the cursor to the end. The insert
                // triggers the watcher, so "36" followed by 0 is clamped to "359" and "0" followed
                // by 5 becomes "5".
                if( degreeEdit.isInputMethodTarget() ){
                    degreeEdit.getText().insert(degreeEdit.getSelectionStart() , numString);
                    degreeEdit.setSelection(degreeEdit.getText().toString().length());
                }
            }
            suppressKey = false;;
            return;
        }
    };

    @Override
    public void onDestroyView() {
        // On tablets, releases the number input popup and dismisses this fragment's popup if one
        // is held, before the view is torn down.
        if( DisplayUtils.isTablet(getActivity()) ){
            NumberInputPopupWindow.release();
            if( numberInputPopup != null ){
                numberInputPopup.dismiss();
            }
        }

        super.onDestroyView();
    }

    // keypad
    private NumberInputPopupWindow numberInputPopup;
    /**
     * The keypad buttons are looked up and wired only when the digit keypad is used; otherwise
     * they stay null.
     */
    private Button buttonDEL;
    private Button key0Button;
    private Button key1Button;
    private Button key2Button;
    private Button key3Button;
    private Button key4Button;
    private Button key5Button;
    private Button key6Button;
    private Button key7Button;
    private Button key8Button;
    private Button key9Button;
    /**
     * Set only by the delete key, so that one click skips the digit insert.
     */
    private boolean suppressKey = false;
}
