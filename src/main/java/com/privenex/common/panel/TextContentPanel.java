/*
 * Inflates a titled text-editing panel and keeps references to its edit field, title, author and
 * sub-text views, and a button slot. Typing sets two public edit flags, which callers read and
 * clear. show and hide slide the whole panel vertically by its own height over 0.3 s. hide leaves
 * the panel visible until its animation ends, when a listener sets it GONE. clearContent releases
 * the edit field and all child views, so it belongs at the end of the panel's use.
 */
package com.privenex.common.panel;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.CharLengthFilter;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.util.DisplayUtils;

/**
 * Text Content Widget(Title + EditText(Content)).
 */
public class TextContentPanel extends LinearLayout
{
	public boolean textEdited;
	/** the same edit flag under the name the slide memo reads and resets */
	public boolean modified;
	
	/**
	 * Lets the anonymous hide listener reach this panel to set it GONE.
	 */
	private TextContentPanel self	= null;
	private EditText contentText	= null;
	
	private LinearLayout buttonContainer	= null;
	private TextView titleView				= null;
	private int titleResId					= 0;
	private TextView authorView				= null;
	private TextView subTextView			= null;
	
	/**
	 * Slides the panel up from one panel height below its final place into position. Horizontal
	 * position stays fixed.
	 */
	private TranslateAnimation showAnimation	= new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
	/**
	 * Reverse of the show slide: it moves the panel from its place down by one panel height.
	 */
	private TranslateAnimation hideAnimation	= new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);

	private final int animDuration = 300;	// NOTE] 0.3 second..
	
	public TextContentPanel(Context context, AttributeSet attrs)
	{		
		super(context, attrs);
		
		LayoutInflater.from(context).inflate( ResourceIds.Layout2.word_panel_text_content, this);
		
		self			= this;
		contentText		= (EditText)findViewById( ResourceIds.Id.content_text );
		
		buttonContainer	= (LinearLayout)findViewById( ResourceIds.Id.button_container );
		titleView		= (TextView)findViewById( ResourceIds.Id.title );
		authorView		= (TextView)findViewById( ResourceIds.Id.author_name );
		subTextView		= (TextView)findViewById( ResourceIds.Id.sub_text );
		
		contentText.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Every change raises both flags, including one made through setText. Nothing in
				// this class resets them.
				textEdited = true;
				modified = true;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		contentText.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean consumeEvent = false;
				// With the caret on the first line, an up-arrow from device id 0 is consumed, so
				// focus stays in the field instead of moving to a view above. Other keys, other
				// lines and other devices pass through.
				if(keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getDeviceId() == 0) {
					int line = -1;
					int index = contentText.getSelectionStart();
					line = contentText.getLayout().getLineForOffset(index);
					if(line == 0){
						consumeEvent = true;
					}
				}
				return consumeEvent;
			}
		});
		
		// check the locale to change gravity for RTL
		if(DisplayUtils.isRtlLocale(getResources().getConfiguration().locale))
			contentText.setGravity(Gravity.TOP | Gravity.RIGHT);
		
        showAnimation.setDuration(animDuration);
        hideAnimation.setDuration(animDuration);
        
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				self.setVisibility( View.GONE );
			}
		});
	}
	
	/**
	 * 초기화할때 설정 타이틀
	 */
	public void setTitleResource( int textId )
	{
		// The id is kept so that resetTitle and refresh can apply it again later.
		titleResId = textId;
		resetTitle();
	}

	/**
	 * 데이터 설정하고 이패널을 보여줄때 설정
	 */
	public final void show()
	{
		startAnimation( showAnimation );
		setVisibility( VISIBLE );
	}
	
	/**
	 * 참조하고 있는 레퍼런스 Clear
	 */
	public final void clearContent() {
		contentText = null;
		this.removeAllViews();
	}
	
	/**
	 * 애니메이션 시작, 애니메이션 끝났을때(AnimationListener) 패널을 GONE
	 */
	public final void hide()
	{
		// Visibility stays VISIBLE here. The constructor's listener switches the panel to GONE
		// only when the slide finishes, so isShown still returns true during the animation.
		startAnimation( hideAnimation );		
	}
	
	/**
	 * set data method
	 * @param contentText
	 */
	public void setText( String contentText )
	{
		this.contentText.setText(contentText);
	}
	
	/**
	 * 작성자 입력
	 * @param authorText
	 */
	public void setAuthorText( String authorText )
	{
		authorView.setText( authorText );
		
		// The author view is made visible the first time text is set and is never hidden again
		// here.
		if( authorView.getVisibility() != VISIBLE )
			authorView.setVisibility( VISIBLE );
	}
	
	/**
	 * Sub Text 입력
	 * @param subText
	 */
	public void setSubText( String subText )
	{
		subTextView.setText( subText );
		
		// Like the author view, the sub-text view becomes visible on first use and stays visible.
		if( subTextView.getVisibility() != VISIBLE )
			subTextView.setVisibility( VISIBLE );
	}
	
	public String getText()
	{
		return contentText.getText().toString();
	}

	@Override
	public boolean isShown()
	{
		// Checks only this panel's own visibility, not its ancestors' as View.isShown does. It is
		// true while the hide animation runs.
		return( getVisibility() == VISIBLE ) ? true : false;
	}
	
	public final void resetTitle()
	{
		titleView.setText( titleResId );
	}
	
	/**
	 * 버튼 추가
	 * @param view
	 */
	public void setButtonView( View view )
	{
		boolean bIgnore = false;
		
		// A non-null view whose tag matches a child already in the container is ignored, so
		// offering the same button again keeps the current one. Any other view replaces all
		// buttons, and null just empties the container.
		if( view != null && buttonContainer.getChildCount() != 0 && buttonContainer.findViewWithTag( view.getTag() ) != null )
			bIgnore = true;
		
		if( bIgnore == true)
			return;
		
		buttonContainer.removeAllViews();
		
		if( view == null )
			return;
		
		
		// The button takes its natural width and the container's full height.
		buttonContainer.addView( view, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT );
	}
	
	public void setContentEnable( boolean isEnable )
	{
		if ( contentText.isEnabled() != isEnable )
			contentText.setEnabled( isEnable );
	}
	
	public final void focusContent()
	{
		contentText.requestFocus();
	}
	
	public TextView getContentTextView()
	{
		return contentText;
	}
	
	public void setMaxLength(int maxLength)
	{
		// Skipped once clearContent has set the field to null. The filter array built here
		// replaces any filters already on the field.
		if( contentText != null )
		{
			CharLengthFilter filt = new CharLengthFilter(getContext());
			filt.maxLength = maxLength;
			contentText.setFilters( filt.filters );
		}
	}

	/**
	 * 설정 변경 후 타이틀과 레이아웃을 다시 적용
	 */
	public final void refresh()
	{
		resetTitle();
		requestLayout();
	}

	public final void refreshLayout() { refresh(); }

	public final void hideKeyboard()
	{
		DisplayUtils.hideSoftKeyboard(contentText);
	}

	public final void scrollToBottom()
	{
		// The layout is null until the field has been laid out, and without it nothing can be
		// measured.
		if( contentText.getLayout() == null )
			return;
		// Scroll needed to show the last line: text height plus vertical padding minus view
		// height. For example, 1000 + 10 + 10 - 300 = 720. Short text gives a negative value,
		// which is clamped to 0.
		int bottom = contentText.getLayout().getHeight() + contentText.getTotalPaddingTop() + contentText.getTotalPaddingBottom() - contentText.getHeight();
		contentText.scrollTo(0, Math.max(0, bottom));
	}

	public final void clearEditState()
	{
		contentText.clearFocus();
	}

	public final void finishEdit()
	{
		// The keyboard is hidden while the field still has focus, then focus is cleared.
		hideKeyboard();
		contentText.clearFocus();
	}
}
