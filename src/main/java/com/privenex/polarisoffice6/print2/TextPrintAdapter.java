/*
 * Prints the text of an EditCtrl by turning it into a PDF through the Android print framework.
 * print or start gets the PrintManager and hands this adapter over with A4 colour attributes,
 * after which the framework calls onStart, onLayout and onWrite in turn. onLayout runs a
 * LayoutThread that sets margins from the page size, wraps the text into lines written to a
 * TextFileBuffer and derives the page count. onWrite reads those lines back in order on an
 * AsyncTask and draws a fixed number of them per page. The buffer, page geometry, line count and
 * PdfDocument are fields shared by these threads, and onFinish releases them.
 */
package com.privenex.polarisoffice6.print2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.pdf.PdfDocument;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import com.privenex.base.DebugGuards;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.document.text.control.EditCtrl;
import com.privenex.document.text.store.TextFileBuffer;
import com.privenex.polarisoffice6.print.PrintTask;
import com.privenex.storage.StoragePaths;
import com.privenex.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;

@SuppressLint("NewApi")
public final class TextPrintAdapter extends PrintDocumentAdapter implements PrintTask {

	private PrintAttributes printAttributes;
	private LayoutThread layoutThread;

	private static final String tag = StoragePaths.PathConstants.printDirectory;

	/**
	 * Whole lines that fit on one page, set by each layout; it stays -1 until the first layout
	 * finishes.
	 */
	private float linesPerPage = -1;
	/**
	 * Printable height and width once LayoutThread has subtracted the margins; layoutText wraps
	 * lines against pageWidth.
	 */
	private float pageHeight;
	private float pageWidth;
	private float marginLeft;
	private float marginTop;

	private Context context;
	private EditCtrl editCtrl;
	private TextFileBuffer textReader;

	/**
	 * Last layout result, replayed by onLayout when the attributes are unchanged and printing is
	 * false.
	 */
	private PrintDocumentInfo layoutInfo;

	private String fileName = null;
	private int pageCount;
	private PrintedPdfDocument pdfDocument = null;
	/**
	 * Set by onStart; while it is true, onLayout lays the text out again instead of reusing
	 * layoutInfo.
	 */
	private boolean printing = false;

	/**
	 * Editor block count read in onStart; layoutText appends blocks 1 to blockCount after the
	 * first text.
	 */
	private int blockCount;

	/**
	 * Names the print job after the base name from FileUtils plus .pdf, or Print_Document.pdf when
	 * no name is given.
	 */
	public TextPrintAdapter(Context context, EditCtrl editCtrl, String fileNameParam) {
		this.context = context;
		this.editCtrl = editCtrl;
		if (fileNameParam != null) {
			this.fileName = FileUtils.getBaseName(fileNameParam)+ ".pdf";
		} else {
			this.fileName = "Print_Document" +".pdf";
		}
	}

	@Override
	public void print(DocumentBaseFragment docFragment) {
		PrintManager PM = setActivityPrintManager(docFragment.getActivity());

		// A null manager means the print service name couldn't be read, so nothing is printed.
		if (PM == null) 
			return;

		// Asks for A4, colour and no minimum margins; the visible margins are added later by
		// LayoutThread.
		printAttributes = new PrintAttributes.Builder()
							.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
							.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
							.setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
		PM.print("Document Print", this, printAttributes);
	}

	
	@Override
	public void start(Activity activity) {
		// Same steps as print, but takes the Activity directly.
		PrintManager PM = setActivityPrintManager(activity);

		if (PM == null) 
			return;

		printAttributes = new PrintAttributes.Builder()
							.setColorMode(PrintAttributes.COLOR_MODE_COLOR)
							.setMediaSize(PrintAttributes.MediaSize.ISO_A4)
							.setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
		PM.print("Document Print", this, printAttributes);
	}

	/**
	 * Reads the print service name by reflection on Context.PRINT_SERVICE; any failure of the
	 * lookup leaves printString null, so null is returned.
	 */
	private PrintManager setActivityPrintManager(Activity activity) {
		String printString = null;
		try {
			Field field = Context.class.getField("PRINT_SERVICE");
			try {
				printString = field.get(null).toString();
			} catch (IllegalAccessException e) {
				e.getStackTrace();
				DebugGuards.guardStart();
			} catch (IllegalArgumentException e) {
				e.getStackTrace();
				DebugGuards.guardStart();
			}
		}
		catch (NoSuchFieldException e) {
			e.getStackTrace();
			DebugGuards.guardStart();
		}

		if (printString == null) {
			return null;
		}
		PrintManager printManager =
				(PrintManager) activity.getSystemService(printString);
		return printManager;
	}

	@Override
	public void onStart() {
		// Runs before layout; takes the block count and a fresh buffer, and zeroes the margins
		// until LayoutThread computes them.
		printing = true;
		blockCount = editCtrl.getBlockCount();
		textReader = new TextFileBuffer(editCtrl.getTextViewInterface());
		marginTop = 0;
		marginLeft = 0;
		super.onStart();	
	}

	@Override
	public void onFinish() {
		// Releases the PDF and deletes the buffer's file; a layout still running is interrupted,
		// which layoutText sees and answers with -1.
		if (pdfDocument != null) {
			pdfDocument.close();
			pdfDocument = null;
		}

		if (textReader != null) {
			textReader.deleteFile();
			textReader = null;
		}

		if (layoutThread != null) {
			if (layoutThread.isAlive()) {
				layoutThread.interrupt();
			}	
		}
		super.onFinish();
	}

	@Override
	public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
		// The cached layoutInfo is replayed with changed set to false only when printing is false
		// and the attributes match; without a cached layout the callback gets no answer.
		if (!printing && newAttributes.equals(oldAttributes)) {
			if (layoutInfo != null) {
				callback.onLayoutFinished(layoutInfo, false);
			}
			return;
		}
		printAttributes = newAttributes;

		if (cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
			return;
		}

		// A new request interrupts any running layout so the latest thread's result wins; the
		// interrupted thread reports cancellation to its own callback.
		if (layoutThread == null) {
			layoutThread = new LayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
			layoutThread.start();
		} else {
			if (layoutThread.isAlive()) {
				layoutThread.interrupt();
			}
			layoutThread = new LayoutThread(oldAttributes, newAttributes, cancellationSignal, callback);
			layoutThread.start();
		}
	}

	/**
	 * 텍스트를 페이지 너비와 여백에 맞춰 줄 단위로 나누어 버퍼에 쓴다
	 * @param cancellationSignal 취소 신호
	 * @return 나눈 줄 수, 취소되면 -1
	 */
	private int layoutText(CancellationSignal cancellationSignal) {
		Paint mPaint = new Paint();
		mPaint.setTypeface(Typeface.DEFAULT);
		mPaint.setTextSize(12.0f);
		// How far back to search for a space before a hard break; for a narrow page width of 110
		// it becomes floor(110/11)-2 = 8.
		int LINE_LIMIT = 10;
		int countOfBlock = 0;

		if (pageWidth < 130.0) { 
			LINE_LIMIT = (int) Math.floor((double)pageWidth / 11.0) - 2;
		}

		// Each layout starts from a new buffer and deletes the file of the previous one.
		if (textReader != null) {
			textReader.deleteFile();
			textReader = null;
		}
		textReader = new TextFileBuffer(editCtrl.getTextViewInterface());
		StringBuilder str = new StringBuilder();
		str.append(editCtrl.getText().toString());


		// When the whole first text measures narrower than one line, it is split only at newlines
		// and the number of pieces is the line count.
		if(mPaint.measureText(str.substring(0, str.length())) < pageWidth){
			//한줄을 읽었는데 그 값이 paperWidth 보다 작으면
			String line[] = str.substring(0, str.length()).split("\n");
			for (String oneLine:line){
				textReader.writeLine(oneLine);
			}
			textReader.close();
			return line.length;
		}
		// start is where the current line begins in str, charNum how many characters it holds so
		// far, and accWidth their measured width.
		float accWidth = 0;//라인의 길이
		int start = 0;
		int lineNum = 0;//라인 번호
		int charNum = 0; //라인을 구성하는 글자수
		int endOfBuffer = 0;

		while(true){
			try {
				if (cancellationSignal.isCanceled() || Thread.interrupted()) {
					return -1;
				}
				// Adds the width of the character at start+charNum-1; the line breaks once the sum
				// passes pageWidth or the next character is a newline.
				accWidth += mPaint.measureText(str.substring(start+charNum-1, start+charNum));
				if(accWidth > pageWidth || str.charAt(start+charNum) == '\n'){
					// Newline break: the line ends before the newline, which is skipped so the
					// next line begins after it.
					if(	str.charAt(start+charNum) == '\n' ){
						String line = str.substring(start, start+charNum);
						textReader.writeLine(line);
						if (str.charAt(start+charNum) == '\n') {
							charNum++;
						}
						start = start + charNum;
						charNum = 0;
						accWidth = 0;
						lineNum ++;
					} else if(str.charAt(charNum+start-2) != ' ' && str.charAt(charNum+start-1) != ' ' ){
						int i =2;
						if(str.charAt(charNum+start-3) != ' '){
							// 단어가 잘리지 않도록 앞쪽의 공백에서 줄을 나눈다
							while(true){
								// Tries positions from charNum+start-4 backward; with LINE_LIMIT
								// 10 the last one tried is charNum+start-13. On a space, the line
								// keeps the space and the next line starts after it.
								if(str.charAt(charNum+start-2-i) == ' '){
									String line = str.substring(start,charNum+start-2-i+1);
									textReader.writeLine(line);
									lineNum ++;
									start = charNum+start-2-i+1;
									accWidth = 0;
									charNum = 0;	
									break;
								} else if (i > LINE_LIMIT){
									// No space within the limit, so the word is broken before the
									// last measured character.
									String line = str.substring(start,charNum+start-1);
									textReader.writeLine(line);
									lineNum ++;
									start = charNum+start-1;
									accWidth = 0;
									charNum = 0;	
									break;
								}
								i++;
							}
						}else {
							// The character three back is a space, so the line ends before the
							// last two characters, which begin the next line.
							String line = str.substring(start,charNum+start-2);
							textReader.writeLine(line);
							lineNum ++;
							start = charNum+start-2;
							accWidth = 0;
							charNum = 0;
						}
					} else{
						// One of the last two characters is a space, so the line breaks before the
						// last measured character.
						String line = str.substring(start,charNum+start-1);
						textReader.writeLine(line);
						if (str.charAt(charNum+start) == '\n') {
							charNum++;
						}
						lineNum ++;
						start = charNum+start-1;
						accWidth = 0;
						charNum = 0;
					}
				}
			} catch(Exception e){
				// 버퍼 끝에 도달하면 다음 블럭을 읽는다
				if(countOfBlock < blockCount) {
					countOfBlock++;
					// Any exception in the loop, such as an index past the end of str, counts as
					// running out of buffer: the used text is dropped and the next block appended,
					// keeping the unfinished line at the front.
					str = str.delete(0, start);
					str.append(editCtrl.getBlockText(countOfBlock));
					accWidth = 0;
					start = 0;
					charNum = 0;
				} else if (countOfBlock == blockCount && endOfBuffer == 0) {
					// All blocks are read; one more pass covers the remainder, and endOfBuffer
					// makes the next failure end the layout.
					str = str.delete(0, start);
					accWidth = 0;
					start = 0;
					charNum = 0;
					endOfBuffer = 1;
				}else {
					// The rest of str becomes the final line, which is why lineNum+1 is returned.
					String line = str.substring(start);
					textReader.writeLine(line);
					textReader.close();
					return lineNum+1;
				}
			}

			charNum ++;
		}

	}

	/**
	 * Runs one layout off the main thread with the attributes of a single onLayout call and
	 * answers that call's callback.
	 */
	final class LayoutThread extends Thread {
		PrintAttributes oldAttributes;
		PrintAttributes newAttributes;
		CancellationSignal signal;
		LayoutResultCallback callback;

		public LayoutThread (PrintAttributes old, PrintAttributes newAttributes, CancellationSignal signal, LayoutResultCallback callback) {
			oldAttributes = old;
			this.newAttributes = newAttributes;
			this.signal = signal;
			this.callback = callback;
			// Also makes these the adapter's current attributes, which onWrite uses if it must
			// create a PDF.
			printAttributes = newAttributes;
		}

		@Override
		public void run() {
			final int totalLines;
			pdfDocument = new PrintedPdfDocument(context, newAttributes);
			pageHeight = pdfDocument.getPageHeight();
			pageWidth = pdfDocument.getPageWidth();

			// For an A4 page of about 595 by 842 points, marginLeft 77.35 and marginTop 92.62
			// leave a text area of 440.3 by 656.76.
			marginLeft = (float) (pageWidth * 13.0 / 100.0);
			marginTop = (float) (pageHeight * 11.0 / 100.0);
			pageWidth = pageWidth - marginLeft * 2;
			pageHeight = pageHeight - marginTop * 2;

			if ((totalLines = layoutText(signal)) == -1) {
				callback.onLayoutCancelled();
				return;
			}
			// 줄 높이 20.58 기준으로 페이지당 줄 수를 구한다
			linesPerPage = (int) Math.floor(pageHeight / 20.58f);

			// With height 656.76, floor(656.76/20.58) gives 31 lines per page, and 70 lines need
			// ceil(70/31.0) = 3 pages, since linesPerPage is a float.
			pageCount = (int) Math.ceil(totalLines / linesPerPage);

			if (pageCount == -1) {
				callback.onLayoutCancelled();
				return;
			}
			if (pageCount == 0) {
				callback.onLayoutFailed("failed to print");
			}

			// changed is true so the framework asks for the pages again.
			PrintDocumentInfo info  = new PrintDocumentInfo.Builder(fileName)
									.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
									.setPageCount(pageCount).build();

			layoutInfo = info;
			callback.onLayoutFinished(layoutInfo, true);

			
		}
	}

	/**
	 * Writes the pages on a thread-pool AsyncTask; a framework cancel cancels the task, and
	 * onCancelled reports it and closes the PDF.
	 */
	@Override
	public void onWrite(final PageRange[] pageRanges,
			final ParcelFileDescriptor destination,
			final CancellationSignal cancellationSignal,
			final WriteResultCallback callback) {

		if (cancellationSignal.isCanceled()) {
			callback.onWriteCancelled();
			return;
		}
		new AsyncTask<Void, Void , Void>(){
			@Override
			protected void onPreExecute() {
				cancellationSignal.setOnCancelListener(new CancellationSignal.OnCancelListener() {
					@Override
					public void onCancel() {
						cancel(true);
					}
				});
			}
			@Override
			protected Void doInBackground(Void... params) {
				return printPages();
			}

			@Override
			protected void onCancelled(Void result) {
				callback.onWriteCancelled();
				if (pdfDocument != null) {
					pdfDocument.close();
				}
				pdfDocument = null;
			}
			
			private Void printPages () {
				int destinationIndex = 0;
				// text Reader 초기화
				try {
					// Closes and clears the buffer's reader before the page loop reads lines from
					// it.
					if(textReader.reader != null){
						textReader.reader.close();
						textReader.reader = null;
					}
				} catch (IOException e1) {
					new Throwable().getStackTrace();
					DebugGuards.guardStart();
				}
				// Creates a PDF only when none is left from layout, using the last attributes
				// seen.
				if (pdfDocument == null) {
					pdfDocument = new PrintedPdfDocument(context, printAttributes);
				}
				int totalPage = pageCount;
					
				for (int page = 0; page < totalPage; page++) {

					if (cancellationSignal.isCanceled()) {
						callback.onWriteCancelled();
						pdfDocument.close();
						pdfDocument = null;
						return null;
					}

					boolean pageInRange = false;
					// 페이지 범위 확인
					search:
					for (PageRange pageRange : pageRanges) {
						// Ranges include both ends; the labelled break stops at the first match.
						for (int p = pageRange.getStart(); p <= pageRange.getEnd(); p++) {
							if (page == p) {
								pageInRange = true;
								break search;
							}
						}
					}

					if (pageInRange) {
						try {

							// Output pages are numbered consecutively from 0, so skipped document
							// pages leave no gaps.
							PdfDocument.Page mPdfPage = pdfDocument.startPage(destinationIndex++);
							Canvas canvas = mPdfPage.getCanvas();

							float LINEHEIGHT = 20.58f;
							// The first baseline sits one line height below the top margin, and
							// each line moves down by 20.58, the height used to derive
							// linesPerPage.
							float y = marginTop;
							float x = marginLeft;

							Paint paint = new Paint();
							paint.setColor(Color.BLACK);
							paint.setTypeface(Typeface.DEFAULT);
							paint.setTextSize(12.0f);

							for (int i = 0; i < linesPerPage; i++) {
								y += LINEHEIGHT;
								String string = textReader.readLine();
								// A null line means the text has run out, so the rest of the page
								// stays blank.
								if (string != null) {
									canvas.drawText(string, x, y, paint);
								}
							}
							pdfDocument.finishPage(mPdfPage);
						} catch (IllegalStateException e) {
							e.printStackTrace();
							pdfDocument = null;
							return null;
						} catch (NullPointerException e) {
							e.printStackTrace();
							return null;
						}	
					} else {// 페이지 범위 밖이면 커서를 범위안으로 이동 시킨다
						// The end of the last range is taken as the last page wanted; beyond it
						// the loop stops.
						long lastPrintPage = pageRanges[pageRanges.length -1].getEnd();
						if (page > lastPrintPage) {
							break;
						}
						// Reads and discards one page of lines so the next printed page starts at
						// its own text.
						for (int i = 0; i < linesPerPage; i ++) {
							String string = textReader.readLine();
							if (string == null) {
								break;
							}
						}
					}
				}
				// Sends the finished pages to the framework's file; the finally block closes the
				// document whether or not writing succeeds.
				try {
					pdfDocument.writeTo(new FileOutputStream(destination.getFileDescriptor()));
				} catch(IOException ioe) {
					callback.onWriteFailed(null);
					return null;
			    } finally {
			        pdfDocument.close();
			        pdfDocument = null;
			    }
								
				// Reports the requested ranges as written.
				callback.onWriteFinished(pageRanges);
				return null;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void)null);
	}

	/**
	 * Always returns false, whatever the printing field holds.
	 */
	@Override
	public boolean isPrinting() {
		return false;
	}

	/**
	 * Empty; layout and writing are cancelled only through their CancellationSignals.
	 */
	@Override
	public void cancel() {
	}
}
