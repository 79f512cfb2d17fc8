/*
 * Declares, as nested interfaces, the callbacks that screens implement for the native engine to
 * call, grouped by editor, viewer and feature. Nested interfaces of an interface are implicitly
 * public and static, so each is implemented on its own, for example as
 * EvListener.PptEditorListener. No method has a body here; what each callback does is left to its
 * implementer.
 */
package com.privenex.office.evengine;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

// 엔진(EvNative)이 화면/문서 종류별로 부르는 콜백 인터페이스들
public interface EvListener {

	/**
	 * It has no methods, so any class can implement it with no further code and it serves only as
	 * a type.
	 */
	interface WordEditorListener {
	}

	/**
	 * The slide editor's callbacks. Several return a Bitmap for a given width and height; the
	 * others report slide moves, deletes, slide show steps and master layout events.
	 */
	interface PptEditorListener {
		Bitmap OnPptGetSlidesBitmap(int nWidth, int nHeight, int nMode, int nScreenWidth, boolean bExport, String str);
		Bitmap OnPptGetSlidenoteBitmap(int nWidth, int nHeight);
		void OnPptOnDrawSlidenote(int note);
		void OnPptSlidenoteStart();
		void OnPptSlideexInsert();
		void OnPptSlideMovePrev();
		void OnPptSlideMoveNext();
		void OnPptSlideDelete();
		Bitmap OnPptSlideShowGetBitmap(int nWidth, int nHeight);
		void OnPptSlideShowDrawBitmap();
		void OnPptSlideShowEffectEnd(int nAnimationId);
		void OnPptSlideAnimationPreview();
		void OnPptDrawSlidesBitmap(int nDosShowType, int nPageCount);
		void OnSpuitColor(int nColorType, long nSpuitColor);
		Bitmap OnPptGetMasterLayoutBitmap(boolean bUseThumbnail, int nWidth, int nHeight, int nMode, int nWidth2, int nHeight2, boolean bExport, String str);
		void OnPptDrawMasterLayoutBitmap(int nMode, int nWidth);
		void OnPPTMasterFuncEvent(int nsubType, boolean data);
		void OnPPTSlideHideCheck(boolean a_bHide);
		void OnSpellCheck(String strOld, int nBound, int nBound2, int nStart, int nStart2, int nLast2, int nReserved, int nEditB, int anchorNPos);
		void OnPptInsertchart(int nSlideCount);
		/**
		 * The page list comes through two separate calls, a count and an array, and nothing in
		 * this interface ties one to the other.
		 */
		int GetPageListCount();
		int[] GetPageList();
	}

	/**
	 * The PDF viewer's callbacks pass annotation state as flat parameters (page, index, type, the
	 * four rectangle edges, colours and pAnnot as a long) rather than as one object.
	 */
	interface PdfViewerListener {
		void onEditCopyCut(int primaryKey, int repType, int resultType, String strText, String clip, int retMode);
		void OnSetCurrAnnot(int nPage, int nIndex, int nType, int nStyle, int nSubType, float left, float top, float right, float bottom, String contents, long pAnnot, int color, float width, int fillColor);
		void OnSetPrevAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String contents, long pAnnot, int color, float width, int fillColor);
		void OnSetNextAnnot(int nPage, int nIndex, int nType, int nStyle, float left, float top, float right, float bottom, String contents, long pAnnot, int color, float width, int fillColor);
		void OnReceiveAnnot();
		void OnReceivePrevAnnot(int nPage, int nIndex, int nType, int nStyle, String contents, float left, float top, float right, float bottom, long pAnnot, int color, int width);
		void OnReceiveNextAnnot(int nPage, int nIndex, int nType, int nStyle, String contents, float left, float top, float right, float bottom, long pAnnot, int color, int width);
		void OnSingleTap(int nTouchX, int nTouchY);
		void OnSelectAnnots(int nEvent, int nLeft, int nTop, int nRight, boolean bBottom, float lineWidth, boolean bLineType, int nLineColor, boolean bAlign, int nIcon, boolean bNegative, float opacity);
		void OnPDFIdleStatus();
		void OnPDFCreateAnnotation(long pAnnot, int nIndex, int nType, int nSubType, int nPage, int date, String contents, String szContents, String szAuthor, String szSubject,
				int style, int color, int fillColor, int width, float opacity, int nPosX, int nPosY, float left, float top, float right, float bottom);
		void OnPDFMoveAnnotation(long pAnnot, float left, float top, float right, float bottom);
		void OnPDFRemoveAnnotation(boolean result);
		void OnPDFRemoveAnnotations(boolean result, int[] indexes);
		void OnPDFHyperLink(String pText, int x1, int y1, int x2, int y2);
		void OnPDFCantThumbnail();
		void OnPDFUndoRedoResult(int nMode, int[] undoIndex);
		void OnChangeScreenEnd();
		/**
		 * These have the same signatures as GetThumbnailBitmap and OnDrawThumbnailBitmap in
		 * ThumbnailListener, so a class that implements both interfaces satisfies each pair with
		 * one method.
		 */
		Bitmap GetThumbnailBitmap(int drawMode, int i, int b);
		void OnDrawThumbnailBitmap(int b);
	}

	interface PdfAnnotListener {
		int OnPDFAnnotationCount(int nPageNum);
	}

	interface PdfWidgetListener {
		void OnWidgetTextAnnotationClicked(String text, long annotPtr);
		void OnWidgetChoiseAnnotationClicked(int nPage, long annotPtr, int nOption, boolean bSelect);
	}

	interface PreviewListener {
		Bitmap OnGetPreviewBitmap(int nWidth, int nHeight);
		void OnDrawPreviewBitmap();
		void OnExitPreviewMode(int code);
	}

	interface ThumbnailListener {
		Bitmap GetThumbnailBitmap(int drawMode, int i, int b);
		void OnDrawThumbnailBitmap(int b);
		void OnDrawGetPageThumbnail(int thumbnailIdx);
	}

	/**
	 * ShapeStyleThumbnailListener and CellStyleThumbnailListener share this signature, so one
	 * method can serve both; the cell style interface also supplies a text for each index.
	 */
	interface ShapeStyleThumbnailListener {
		Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight);
	}

	interface CellStyleThumbnailListener {
		Bitmap OnGetThumbnailPreviewBitmap(int nEventType, int nThumbnailIdx, int nWidth, int nHeight);
		String OnGetCellStyleText(int nIndex);
	}

	interface PrintListener {
		void OnSaveDoc(int nLength, ByteBuffer text8, String resId);
	}

	interface LicenseKeyListener {
		void OnGetEncryptedData(String encSerial);
	}
}
