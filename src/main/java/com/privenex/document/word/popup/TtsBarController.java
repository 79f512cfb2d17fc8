package com.privenex.document.word.popup;

import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.privenex.common.event.KeyListenerFactory;
import com.privenex.common.toast.ToastManager;
import com.privenex.office.OfficeConstants;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.engine.api.tts.TtsController;
import com.privenex.util.ToastUtils;

public final class TtsBarController implements View.OnClickListener, View.OnLongClickListener,
		KeyListenerFactory.KeyEventCallback, E.EV_EDIT_CURSOR_MODE {

	private Context context;
	private LinearLayout barLayout = null;
	private EvInterface evInterface;

	private TtsController tts = null;
	private ImageButton playPauseButton = null;
	private View.OnKeyListener keyListener;
	private TtsCallback callback;

	public interface TtsCallback {
		void onStop();

		void onNext();

		void onPrevious();

		OfficeConstants.ActionMode2 getEditMode();
	}

	public TtsBarController(@NonNull Context context, @NonNull View layout, @NonNull TtsCallback callback) {
		this.context = context;
		this.barLayout = (LinearLayout) layout;
		this.callback = callback;
		evInterface = EvInterface.getInterface();
		this.keyListener = new KeyListenerFactory().createKeyListener(this);
	}

	public void setTtsActive(boolean fromKeypad) {
		setupViews(fromKeypad);
		if (tts == null) {
			tts = TtsController.create(context);
			tts.setListener(new TtsController.TtsListener() {
				@Override
				public void onStopped() {
					stop();
				}

				@Override
				public void onLanguageUnsupported() {
					ToastManager.showCenteredRes(context, ResourceIds.StringIds.te_tts_not_found_tts_engine);
					stop();
				}

				@Override
				public void onError() {
					ToastManager.showAtBottomRes(context, ResourceIds.StringIds.toastpopup_fail_texttospeech);
					stop();
				}

				@Override
				public void onReleased() {
					ToastManager.showAtBottomRes(context, ResourceIds.StringIds.te_tts_read_done);
				}

			});
			if (evInterface.IsWebMode() != 1) {
				evInterface.ISetViewMode(1);
			}

		}
		int bCaret = evInterface.IGetCaretInfo_Editor().bCaret;
		if (fromKeypad) {
			if (bCaret == 2) {
				tts.setReadMode(3);
			} else {
				tts.setReadMode(2);
			}
		} else {
			tts.setReadMode(1);
		}

		if (!(fromKeypad && bCaret == 2)) {
			evInterface.ICaretMark(4, 0);
		}

		if (!fromKeypad) {
			barLayout.post(new Runnable() {
				@Override
				public void run() {
					playPauseButton.requestFocus();
					playPauseButton.requestFocusFromTouch();
				}
			});
		}
	}

	public void speak(String text) {
		if (text == null) {
			stop();
			return;
		}
		if (tts != null) {
			tts.speak(text);
		}
	}

	public void stop() {
		if (tts != null) {
			tts.release();
			tts = null;
		}
		hideBar();
		callback.onStop();
	}

	private void setupViews(final boolean fromKeypad) {

		ImageView ivPrev = (ImageView) barLayout.findViewById(ResourceIds.Id.tts_prev);
		ivPrev.setOnClickListener(this);
		ivPrev.setOnKeyListener(keyListener);
		ivPrev.setOnLongClickListener(this);


		playPauseButton = (ImageButton) barLayout.findViewById(ResourceIds.Id.tts_play_pause);
		playPauseButton.setOnClickListener(this);
		playPauseButton.setOnKeyListener(keyListener);
		playPauseButton.setOnLongClickListener(this);

		ImageView ivNext = (ImageView) barLayout.findViewById(ResourceIds.Id.tts_next);
		ivNext.setOnClickListener(this);
		ivNext.setOnKeyListener(keyListener);
		ivNext.setOnLongClickListener(this);

		if (barLayout.getVisibility() != View.VISIBLE) {
			barLayout.setVisibility(View.VISIBLE);
		}

		barLayout.setOnKeyListener(keyListener);

		playPauseButton.setSelected(false);

		if (fromKeypad) {
			playPauseButton.requestFocus();
			playPauseButton.requestFocusFromTouch();
		}
	}

	private void hideBar() {
		if (barLayout != null && (barLayout.isShown() || barLayout.getVisibility() == View.VISIBLE)) {
			barLayout.setVisibility(View.GONE);

		}
		// Android 8.0 에서는 레이아웃이 끝난 뒤 콜백한다.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
			barLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (barLayout.getVisibility() == View.VISIBLE) {

						callback.onNext();

						barLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				}
			});
		} else {
			callback.onNext();
		}
	}

	private void play() {
		if (callback.getEditMode() != OfficeConstants.ActionMode2.TTS) {
			return;
		}
		if (tts == null) {
			return;
		}

		tts.markPending();

		if (tts.stopSpeaking(true)) {
			playPauseButton.setSelected(true);
		} else {
			playPauseButton.setSelected(false);
		}
	}

	private void pause() {
		if (callback.getEditMode() != OfficeConstants.ActionMode2.TTS) {
			return;
		}

		playPauseButton.setSelected(false);
		if (tts != null) {
			tts.restart();
		}

	}

	public void release() {
		if (tts == null) {
			return;
		}
		tts.release();
		tts = null;
	}

	@Override
	public void onClick(View v) {

		if (tts == null) {
			return;
		}
		int id = v.getId();
		if (id == ResourceIds.Id.tts_play_pause) {
			if (playPauseButton.isSelected()) {
				pause();
			} else {
				play();
			}
		} else if (id == ResourceIds.Id.tts_prev) {
			playPauseButton.setSelected(false);
			if (tts != null) {
				tts.pause();
			}
		} else if (id == ResourceIds.Id.tts_next) {
			playPauseButton.setSelected(false);
			if (tts != null) {
				tts.resume();
			}
		}
	}

	@Override
	public boolean onLongClick(View v) {
		int id = v.getId();
		if (id == ResourceIds.Id.tts_prev) {
			ToastUtils.showToastAboveAnchor(context, barLayout, v, ResourceIds.StringIds.cm_btn_tts_previous);
			return true;
		} else if (id == ResourceIds.Id.tts_next) {
			ToastUtils.showToastAboveAnchor(context, barLayout, v, ResourceIds.StringIds.cm_btn_tts_next);
			return true;
		} else if (id == ResourceIds.Id.tts_play_pause) {
			if (playPauseButton.isSelected()) {
				ToastUtils.showToastAboveAnchor(context, barLayout, v, ResourceIds.StringIds.cm_btn_tts_start);
			} else {
				ToastUtils.showToastAboveAnchor(context, barLayout, v, ResourceIds.StringIds.cm_btn_tts_pause);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean onKeyEvent(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (v == null) {
				return false;
			}
			if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
				if (playPauseButton.isSelected()) {
					pause();
				} else {
					play();
				}
				return true;
			} else if (v.getId() == ResourceIds.Id.tts_bar) {
				if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
					// key down right 이면 항상 play 버튼으로 포커스 이동
					if (playPauseButton != null) {
						playPauseButton.requestFocus();
					}
					return true;
				}
			} else if ((v.getId() == ResourceIds.Id.tts_prev || v.getId() == ResourceIds.Id.tts_play_pause || v.getId() == ResourceIds.Id.tts_next)
					&& keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				callback.onPrevious();
				return true;
			}

			return false;
		}
		return false;
	}
}
