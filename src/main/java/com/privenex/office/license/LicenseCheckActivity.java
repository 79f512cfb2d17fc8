/*
 * Shows a one-field screen where the user enters a customer ID (CID) and passes registration to
 * LicenseManager2. onCreate sets up the field, logo and error text. It also sets up the confirm
 * button and registers resultHandler as the manager's result handler. It then pre-fills the field
 * from a preset product code, a launch extra or the stored CID, and for one device type submits at
 * once. A submit turns the input into a CID, stores it with saveCid and starts the manager's
 * background request chain. The outcome comes back to resultHandler as a 2002 message, which
 * either finishes with RESULT_OK on code 2 or shows an error and clears the field.
 */
package com.privenex.office.license;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.base.ColorActivity;
import com.privenex.porting.PortingUtil;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

import java.util.ArrayList;

public class LicenseCheckActivity extends ColorActivity {
    /**
     * Singleton from initInstance; this activity becomes its context and its result handler, so
     * the manager's progress dialog and toasts appear over this screen.
     */
    private LicenseManager2 licenseManager;
    private TextView errorInfoView;
    private Button confirmButton;
    /**
     * Holds one field, but isInputComplete and the watcher walk the whole list; the submit code
     * reads only index 0.
     */
    private ArrayList<LicenseInputField> inputFields = new ArrayList<>();

    final class LicenseInputField {
        EditText editText;
        int minLength;

        public LicenseInputField( EditText editText ) {
            this.editText = editText;
            // Ten characters is the minimum that enables the confirm button, so the
            // eight-character split in onClick always has text after it.
            this.minLength = 10;
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public final void beforeTextChanged( CharSequence s, int start, int count, int after ) {}

        @Override
        public final void onTextChanged( CharSequence s, int start, int before, int count ) {}

        @Override
        public final void afterTextChanged( Editable s ) {
            // The watcher is attached to the field before confirmButton is assigned in onCreate,
            // so a text change in between must not touch the button.
            if( confirmButton != null ) {
                boolean isComplete = isInputComplete();
                confirmButton.setEnabled( isComplete );
            }
        }
    };

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        setContentView( ResourceIds.Layout2.po_license_check );

        licenseManager = LicenseManager2.initInstance( this );
        // Must be set before any submit: getColorLineNoneLand returns without doing anything while
        // the manager's handler is null, and every result and error toast goes through this
        // handler.
        licenseManager.resultHandler2 = resultHandler;

        inputFields.clear();
        // Single input field for the CID
        inputFields.add( new LicenseInputField( (EditText)findViewById( ResourceIds.Id.license_register_1 ) ) );

        for( LicenseInputField field : inputFields ) {
            field.editText.addTextChangedListener( inputWatcher );
            field.editText.setTextColor( Color.BLACK );
            field.editText.setCursorVisible( true );
            field.editText.setMaxLines( 1 );
            field.editText.setGravity( Gravity.CENTER );
            field.editText.setPrivateImeOptions( "defaultInputmode=english;" );
        }

        try {
            ImageView logo = (ImageView)findViewById( ResourceIds.Id.license_register_logo );
            // The logo follows the build's device type. The two partner types share one image, and
            // the preset-key, auto-register and unknown types get the default. A failure here is
            // only logged, so the rest of the screen is still set up.
            switch( PortingUtil.deviceType ) {
                case PortingUtil.DeviceType.ALT_LOGO_EDITION:
                    logo.setImageResource( ResourceIds.Drawable2.title_logo_for_citrix );
                    break;
                case PortingUtil.DeviceType.PARTNER_EDITION:
                case PortingUtil.DeviceType.PARTNER_SDK_EDITION:
                    logo.setImageResource( ResourceIds.Drawable2.title_logo_for_mi );
                    break;
                case PortingUtil.DeviceType.PRESET_KEY_EDITION:
                case PortingUtil.DeviceType.AUTO_REGISTER_EDITION:
                default:
                    logo.setImageResource( ResourceIds.Drawable2.title_logo );
                    break;
            }
        } catch( Exception e ) {
            e.printStackTrace();
        }

        errorInfoView = (TextView)findViewById( ResourceIds.Id.license_register_error_info );
        // Starts empty but visible; the click handler, the auto-register block and resultHandler
        // write messages into it.
        errorInfoView.setText( "" );
        errorInfoView.setVisibility( View.VISIBLE );

        confirmButton = (Button)findViewById( ResourceIds.Id.license_register_confirm );
        confirmButton.setEnabled( isInputComplete() );
        confirmButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public final void onClick( View view ) {
                // 0 means no connected network; in that case no CID is saved, no progress dialog
                // appears and no request starts.
                if( licenseManager.getColorLineNone() == 0 ) {
                    errorInfoView.setText( "network disconnected" );
                    return;
                }
                errorInfoView.setText( "" );

                // Build CID: first 8 characters, a dash, the rest, then the fixed suffix
                String input = inputFields.get( 0 ).editText.getText().toString();
                // For the input ABCDEFGHIJ this builds ABCDEFGH-IJ followed by the manager's fixed
                // suffix. That stored form is what the pre-fill code below strips back to
                // ABCDEFGHIJ.
                String first8 = input.substring( 0, 8 );
                String last8 = input.substring( 8 );
                String CID = first8 + "-" + last8 + licenseManager.emptyCid;
                // The CID is stored before the request starts. The request chain itself sends the
                // engine's encrypted serial, not this CID.
                licenseManager.saveCid( CID );
                // Returns at once; the three server steps run on a worker thread, and their
                // outcome arrives later in resultHandler.
                licenseManager.getColorLineNoneLand();
            }
        } );

        if( !DisplayUtils.isTablet( this ) ) {
            setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        }

        if( PortingUtil.masksLicenseInput() ) {
            int inputType = inputFields.get( 0 ).editText.getInputType();
            // The OR keeps the existing flags and adds the text class and password variation; the
            // transformation method then shows dots in place of the typed characters.
            int newType = ( inputType | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD );
            inputFields.get( 0 ).editText.setInputType( newType );
            inputFields.get( 0 ).editText.setTransformationMethod( PasswordTransformationMethod.getInstance() );
        }

        // Pre-fill order: the preset product code first, else the MI_LICENSEKEY launch extra, and
        // only when both are empty the CID saved by an earlier submit.
        String strCID = "";
        if( PortingUtil.usesPresetLicenseKey() ) {
            strCID = LicenseUrls.productCode;
        } else if( PortingUtil.takesLicenseKeyFromIntent() ) {
            Intent startIntent = getIntent();
            if( startIntent != null && startIntent.getExtras() != null ) {
                strCID = (String)startIntent.getExtras().get( "MI_LICENSEKEY" );
                // A missing extra arrives as null and is turned into an empty string, so the
                // stored-CID branch below takes over.
                if( TextUtils.isEmpty( strCID ) ) {
                    strCID = "";
                }
            }
        }

        if( TextUtils.isEmpty( strCID ) ) {
            strCID = licenseManager.getColorNone();
            // Only a stored value ending in the fixed suffix, the form the submit code writes, is
            // shown; any other value leaves the field empty.
            if( strCID != null && strCID.endsWith( licenseManager.emptyCid ) ) {
                // Strip the fixed suffix and the dashes
                String truncCID = strCID.replace( licenseManager.emptyCid, "" );
                truncCID = truncCID.replace( "-", "" );
                inputFields.get( 0 ).editText.setText( truncCID );
                inputFields.get( 0 ).editText.setSelection( truncCID.length() );
            }
        } else {
            inputFields.get( 0 ).editText.setText( strCID );
            inputFields.get( 0 ).editText.setSelection( strCID.length() );
        }

        // Submit right away for this device type
        if( PortingUtil.deviceType == PortingUtil.DeviceType.AUTO_REGISTER_EDITION ) {
            // This block repeats the click handler's steps without a tap, so both copies must be
            // changed together. It expects the pre-fill above to have put at least eight
            // characters into the field.
            if( licenseManager.getColorLineNone() == 0 ) {
                errorInfoView.setText( "network disconnected" );
                return;
            }
            errorInfoView.setText( "" );
            String input = inputFields.get( 0 ).editText.getText().toString();
            String first8 = input.substring( 0, 8 );
            String last8 = input.substring( 8 );
            String CID = first8 + "-" + last8 + licenseManager.emptyCid;
            licenseManager.saveCid( CID );
            licenseManager.getColorLineNoneLand();
        }
    }

    /**
     * True only when every field holds at least its minLength characters; with an empty list it
     * returns true.
     */
    private boolean isInputComplete() {
        for( LicenseInputField field : inputFields ) {
            if( field.editText.length() < field.minLength ) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Lets the starting activity tell an abandoned registration apart from a successful one.
        setResult( Activity.RESULT_CANCELED );
        super.onBackPressed();
    }

    /**
     * Built during the activity's construction on the main thread, so messages and toasts posted
     * by the manager's worker thread run on the UI thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public final void handleMessage( Message msgResult ) {
            // 2002 is the only what value sendResult uses. arg1 carries either the engine's
            // licence check result, a server code or the manager's internal failure code.
            if( msgResult.what == 2002 ) {
                int serverCode = msgResult.arg1;
                switch( serverCode ) {
                    // Code 2 is the only success: RESULT_OK goes back to the caller and the screen
                    // closes.
                    case 2:
                        setResult( Activity.RESULT_OK );
                        finish();
                        break;
                    case 0:
                    case 3:
                    case 4:
                    case 4101:
                        errorInfoView.setText( ResourceIds.StringIds.str_license_error_invalid_license );
                        break;
                    // For these codes the server's resultMessage is shown if one was ever parsed;
                    // otherwise the current text stays in place.
                    case 3000:
                    case 3101:
                    case 4000:
                    case 4002:
                    case 7000:
                    case 7001:
                    case 7002:
                        if( !TextUtils.isEmpty( licenseManager.errorMessage ) ) {
                            errorInfoView.setText( licenseManager.errorMessage );
                        }
                        break;
                    case 1:
                        errorInfoView.setText( ResourceIds.StringIds.str_license_error_license_expired );
                        break;
                    // 10002 is what the manager sends for any failed step, such as a network
                    // error, an unreadable response or missing data.
                    case 10002:
                        errorInfoView.setText( ResourceIds.StringIds.str_license_error_internal_error );
                        break;
                    // Unlisted codes change no text but still clear the field below.
                    default:
                        break;
                }
                // Runs for every 2002 message, so a rejected CID has to be typed again; on success
                // it runs after finish().
                inputFields.get( 0 ).editText.setText( "" );
            }
        }
    };
}
