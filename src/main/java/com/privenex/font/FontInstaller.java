/*
 * Copies the font files bundled in the "extrafonts" asset folder into an "extrafont" folder under
 * the app's external files directory, on a background thread, while a progress dialog that cannot
 * be cancelled is shown. installFonts binds a FontCopyTask to the caller's context and starts it.
 * The task shows the dialog in onPreExecute and copies the files in doInBackground. In
 * onPostExecute it sets fontsLoaded, saves the copy result as a boolean preference and dismisses
 * the dialog. An asset is not copied when a file with the same name is already in the target
 * folder.
 */
package com.privenex.font;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.privenex.base.DebugGuards;
import com.privenex.common.preferences.AppPreferences;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.ListableFile;
import com.privenex.porting.ThrottledOutputStream;

import java.io.InputStream;

public final class FontInstaller
{
	/**
	 * Set to true once the task finishes, whether or not the copy succeeded, so it marks
	 * completion rather than success.
	 */
	public boolean fontsLoaded = false;

	/**
	 * The context is used to show the dialog and to read assets and storage, so it must be able to
	 * host a dialog. Under AsyncTask rules this call belongs on the main thread.
	 */
	public final void installFonts(Context context)
	{
		FontCopyTask copyTask = new FontCopyTask();
		// Must be assigned before execute, because onPreExecute reads the context on the calling
		// thread right away.
		copyTask.context = context;
		copyTask.execute();
	}

	final class FontCopyTask extends AsyncTask<Void, Void, Boolean>
	{
		ProgressDialog progressDialog = null;
		Context context = null;

		@Override
		protected final Boolean doInBackground(Void... params)
		{
			return copyFontFiles();
		}

		@Override
		protected final void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			FontInstaller.this.fontsLoaded = true;
			// Saves the result under key 219, so false is stored when there are no assets or the
			// copy threw.
			AppPreferences.getInstance().setBoolean(context, 219, result.booleanValue());
			new StringBuilder("loadComplete : ").append(FontInstaller.this.fontsLoaded);
			DebugGuards.guardSave();

			// Dismisses the dialog only if it still exists and is showing.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}

		@Override
		protected final void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(context, context.getResources().getString(ResourceIds.StringIds.str_font_initialize_title), context.getResources()
					.getString(ResourceIds.StringIds.str_font_initialize_message));
			// The user cannot close the dialog, so it stays up until onPostExecute dismisses it.
			progressDialog.setCancelable(false);
		}

		private Boolean copyFontFiles()
		{
			try
			{
				AssetManager assetManager = context.getResources().getAssets();
				// Returns names relative to "extrafonts", which is why the open call below adds
				// that prefix again.
				String[] fontList = assetManager.list("extrafonts");

				// A missing or empty asset folder returns false without creating the target
				// folder.
				if (fontList != null && fontList.length > 0)
				{
					byte[] buffer = new byte[1024];
					// For example, a files directory of /x/files gives /x/files/extrafont.
					ListableFile fontFileDir = new ListableFile(context.getExternalFilesDir(null) + "/extrafont");
					if (!fontFileDir.exists())
						fontFileDir.mkdir();

					new StringBuilder("fontFileDir : ").append(fontFileDir.getAbsolutePath());
					DebugGuards.guardSave();
					new StringBuilder("fontList.length : ").append(fontList.length);
					DebugGuards.guardSave();

					ListableFile[] fileList = fontFileDir.listChildren();
					// Becomes true when the target folder holds any entry at all. Each asset name
					// is then compared against every entry's name.
					boolean isDuplicated = false;
					if (fileList != null && fileList.length > 0)
					{
						isDuplicated = true;
					}

					ThrottledOutputStream outStream = null;
					InputStream inStream = null;

					for (String font : fontList)
					{
						DebugGuards.guardSave();

						boolean alreadyExist = false;
						if (isDuplicated)
						{
							for (ListableFile file : fileList)
							{
								// Only the names are compared, exactly. An asset "a.ttf" is
								// skipped when "a.ttf" already exists, whatever its size or
								// content.
								if (TextUtils.equals(font, file.getName()))
								{
									new StringBuilder("duplicated font : ").append(file.getName());
									DebugGuards.guardLoad();
									alreadyExist = true;
									break;
								}
							}
						}

						if (!alreadyExist)
						{
							inStream = assetManager.open("extrafonts/" + font);
							ListableFile extraFontFile = new ListableFile(fontFileDir.getAbsolutePath() + "/" + font);
							outStream = new ThrottledOutputStream(extraFontFile);

							new StringBuilder("extraFontFile : ").append(extraFontFile.getAbsolutePath());
							DebugGuards.guardSave();

							// The bytes are written only if the file exists after the output
							// stream has been opened on it.
							if (extraFontFile.exists())
							{
								int read;
								// Copies in chunks of up to 1024 bytes. read returns -1 at end of
								// stream, which ends the loop.
								while ((read = inStream.read(buffer)) > 0)
								{
									outStream.write(buffer, 0, read);
								}

								inStream.close();
								inStream = null;

								outStream.close();
								outStream = null;
							}
						}
					}

					// True once every asset has been looked at, even when all of them were skipped
					// as already present.
					return true;
				}
				else
					return false;
			}
			catch (Exception e)
			{
				e.getStackTrace();
				DebugGuards.guardStart();
			}

			// Reached only when listing, opening or copying threw an exception. Files copied
			// before the failure stay in place.
			return false;
		}
	}

}
