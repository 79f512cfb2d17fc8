/*
 * Opens the viewer activity for a protected document whose intent extras allow secure extraction
 * but not plain extraction, then checks what reaches the system clipboard. Each test first logs in
 * and bootstraps against the test server, applies the server policy, and gives the application the
 * token and the root domain. The first test drives the office's copy and paste helper, the second
 * the spreadsheet formula bar. Both require the clipboard to hold only text Native recognises as
 * ciphertext, and that text must decrypt with the domain code back to the copied words.
 */
package com.dalrinex.m.fasooviewplus.polaris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalrinex.m.Native;
import com.dalrinex.m.authenticate.AuthenticatedToken;
import com.dalrinex.m.authenticate.AuthenticatedTokenProperty;
import com.dalrinex.m.fasooviewplus.DalrinexApplication;
import com.dalrinex.m.fasooviewplus.R;
import com.dalrinex.m.policy.PolicyManager;
import com.dalrinex.m.server.TestServer;
import com.privenex.document.function.clipboard.ClipboardHelper;
import com.privenex.office.DocInfo;
import com.privenex.polarisoffice6.OfficeLaunch;
import com.privenex.polarisoffice6.common.ExEditText;
import com.privenex.sdk.SdkManager;

import com.privenex.office.evengine.EvInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The secure clipboard: while a protected document that allows only secure extraction is open, text the office
 * copies is encrypted for the document's domain (the office tells the viewer, the SDK's notification listener),
 * and stays encrypted after a paste, in the document and in the office's text fields.
 */
@RunWith(RobolectricTestRunner.class)
public class PolarisActivityTest {
	private TestServer server;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
	}

	@After
	public void tearDown() {
		server.stop();
		SdkManager.release();   // the office session the viewer opened ends with the test
	}

	@Test
	public void copiedTextIsEncryptedAndStaysSoAfterAPaste() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Login followed by bootstrap leaves the device keys in the store before the policy is
		// applied.
		AuthenticatedToken auth = server.loginAndBootstrap();
		// The policy is applied for the revision carried by the login token.
		new PolicyManager(server.prop, auth, server.device).doProcess(auth.getPolicyRevision(), true);
		// This root domain is handed to the application and put in the intent, and it is the code
		// the clipboard text is decrypted with below.
		String domain = server.prop.getRootDomain();
		((DalrinexApplication) app).setAuth(auth, domain);

		Intent intent = new Intent(app, PolarisActivity.class);
		intent.putExtra("isDrm", true);
		// Plain extraction is off and secure extraction is on: the case in which copied text must
		// end up on the clipboard as ciphertext.
		intent.putExtra("isExtract", false);
		intent.putExtra("isSecureExtract", true);
		intent.putExtra("isEditable", true);
		intent.putExtra("root_domain", domain);
		intent.putExtra("key_filename", "/sdcard/secret.docx");
		// The activity is only taken through create, which is enough for the checks below.
		Robolectric.buildActivity(PolarisActivity.class, intent).create();

		// the office copies text of the document (the engine's copy callback)
		Activity office = Robolectric.buildActivity(Activity.class).setup().get();
		// An anonymous DocInfo with an empty loadDocInfo, built with a null second argument,
		// serves the helper.
		ClipboardHelper helper = new ClipboardHelper(office, new DocInfo(office, null) {
			@Override
			protected void loadDocInfo() {
			}
		});
		helper.copyToClipboard(1, 0, 1, "quarterly figures", null);
		// Idling runs the queued main-thread work from the copy before the clipboard is read.
		shadowOf(Looper.getMainLooper()).idle();

		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

		String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		// The assertion message shows the clip, so a failure prints the text that was left plain.
		assertTrue("clipboard holds plain text: " + text, Native.isEncryptedText(text));
		// Decrypting with the root domain code gives back the copied words.
		assertEquals("quarterly figures", Native.decryptClipboard(text, domain));

		// pasted in the office: the host decrypts it for the paste, then encrypts the clipboard again
		List<String> clips = new ArrayList<String>();
		// Records each new primary clip in order, so the plain text set for the paste and the
		// ciphertext put back afterwards appear as separate entries.
		clipboard.addPrimaryClipChangedListener(() -> clips.add(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
		EvInterface.getInterface(app);
		helper.pasteFromClipboard(1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The first clipboard change during the paste holds the plain words.
		assertEquals("quarterly figures", clips.get(0));
		// After the paste, the clipboard holds ciphertext again.
		assertTrue(Native.isEncryptedText(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
	}

	@Test
	public void formulaBarCopyAndPasteLeaveCiphertextOnTheClipboard() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AuthenticatedToken auth = server.loginAndBootstrap();
		PolicyManager policy = new PolicyManager(server.prop, auth, server.device);
		policy.doProcess(auth.getPolicyRevision(), true);
		String domain = server.prop.getRootDomain();
		((DalrinexApplication) app).setAuth(auth, domain);
		// The login duration is set from the policy's timeout.
		new AuthenticatedTokenProperty(app.getSharedPreferences("dalrinexLoginPref", Context.MODE_PRIVATE))
				.setLoginDuration(policy.getPolicyTimeout());   // as the login screen keeps the session's length

		// The workbook file from which both the viewer and the sheet activity are built.
		File book = OfficeLaunch.file("secret.xlsx");
		Intent intent = new Intent(app, PolarisActivity.class);
		intent.putExtra("isDrm", true);
		intent.putExtra("isExtract", false);
		intent.putExtra("isSecureExtract", true);
		intent.putExtra("isEditable", true);
		intent.putExtra("root_domain", domain);
		intent.putExtra("key_filename", book.getPath());
		Robolectric.buildActivity(PolarisActivity.class, intent).create();
		// The sheet is started from an intent of the kind the viewer sends, then switched into
		// edit mode by clicking the action bar's edit button.
		Activity sheet = OfficeLaunch.start(OfficeLaunch.viaViewer(book)).get();
		sheet.findViewById(R.id.actionbar_view_root).findViewById(R.id.actionbar_edit_mode).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		ExEditText bar = (ExEditText) sheet.findViewById(R.id.sheet_function_edit);
		// Focus, text and a selection over all of it are set before the copy item, which copies
		// the selected text.
		bar.requestFocus();
		bar.setText("quarterly figures");
		bar.setSelection(0, bar.length());
		bar.onTextContextMenuItem(android.R.id.copy);
		shadowOf(Looper.getMainLooper()).idle();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		assertTrue("clipboard holds plain text: " + copied, Native.isEncryptedText(copied));

		// The bar is emptied, so its text after the paste can only come from the clipboard.
		bar.setText("");
		bar.onTextContextMenuItem(android.R.id.paste);
		shadowOf(Looper.getMainLooper()).idle();
		// The paste inserts the decrypted words, not the ciphertext.
		assertEquals("quarterly figures", bar.getText().toString());
		String left = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
		// The clipboard still holds ciphertext after the paste.
		assertTrue("clipboard holds plain text: " + left, Native.isEncryptedText(left));
		assertEquals("quarterly figures", Native.decryptClipboard(left, domain));
	}
}
