/*
 * Builds the arrange panel for a selected object from four image-button groups: order, text wrap,
 * align and distribute. initialize stores the document and object kind, inflates the layout and
 * sets up each group according to the document's docType. createHandler must follow initialize,
 * because it registers a Handler on the buttons found there. Each group posts messages tagged with
 * its kind code, and the Handler turns them into calls on ShapeFormatManager or SheetOperations.
 * updateState reads the current wrap type from EvInterface and the document's zoom level to hide,
 * enable and select the groups.
 */
package com.privenex.polarisoffice6.panel.kit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.privenex.common.control.ControlStyles;
import com.privenex.document.baseframe.DocumentBaseFragment;
import com.privenex.chart.format.ShapeFormatManager;
import com.privenex.engine.command.format.ShapeFormatTypes;
import com.privenex.chart.format.SheetOperations;
import com.privenex.office.editcontrol.EventLogger;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.polarisoffice6.ResourceIds;

public class PanelKitArrange extends LinearLayout implements E.EV_DOCTYPE, E.EV_IMAGE_MASK
{
	// image button
	private PanelButtonImage orderButton;
	private PanelButtonImage textWrapButton;
	
	private PanelButtonImage alignButton;
	private PanelButtonImage distributeButton;
	
	// handler
	Handler handler;

	/**
	 * The value is what is passed to SheetOperations.setTableAlign; note that CENTER is 2 and
	 * RIGHT is 1, unlike the button positions mapped in setTableAlign.
	 */
	enum TableAlign 
	{		
		NONE(-1), LEFT(0), RIGHT(1), CENTER(2);
		final int value; 
		private TableAlign(int value) { this.value = value; } 
	}	
		
	/**
	 * These codes serve both as message kinds in the handler switch and as the first argument of
	 * some setup calls in setupButtons, so changing one value affects both uses.
	 */
	private final int arrangeKindOne	= 1;
	private final int arrangeKindTwo	= 2;
	private final int arrangeKindThree	= 3;
	private final int arrangeKindFive	= 5;
	private final int arrangeKindSix	= 6;
	
	/**
	 * objectType 7 selects the tablepara_align array for the align group and routes align messages
	 * to arrangeKindSix in createHandler.
	 */
	private int objectType;
	private DocumentBaseFragment document = null;
	/**
	 * Applied to the buttons in setupButtons, so it must be set before initialize.
	 */
	protected ControlStyles.DocumentType styleType 	= ControlStyles.DocumentType.eCOMMON;
	
	public PanelKitArrange(Context context, AttributeSet attribute)
	{
		super(context, attribute);
	}
	
	public final void initialize(DocumentBaseFragment document, int objectType)
	{
		this.document = document;
		this.objectType = objectType;
		
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		removeAllViews();    // a panel initialized again (its object kind changed) reloads the kit
		vi.inflate(ResourceIds.Layout2.edit_panel_kit_arrange, this, true);

		this.setupButtons();
	}
	
	// ui (initialize) visible 이 외에 초기화 해야할 초기화 하고...
	private void setupButtons()
	{
		// document must already be set; initialize assigns it before calling here.
		final int docType = document.getDocInfo().docType;
		
		// defining buttons.
		orderButton = (PanelButtonImage) findViewById(ResourceIds.Id.object_order);
		textWrapButton = (PanelButtonImage) findViewById(ResourceIds.Id.arrange_textwrapping);
		alignButton = (PanelButtonImage) findViewById(ResourceIds.Id.object_align);
		distributeButton = (PanelButtonImage) findViewById(ResourceIds.Id.object_Align_03);
		
		orderButton.setStyleType(styleType);
		textWrapButton.setStyleType(styleType);
		alignButton.setStyleType(styleType);
		distributeButton.setStyleType(styleType);
		
		// docType 1 gives text wrap arrangeKindFive with the imageformat_text_wrap array, and
		// docType 6 passes 4 with the _hwp array; every other docType hides the wrap group.
		if (1 == docType)
		{
			// order
			orderButton.setupWithTitle(4, ResourceIds.ArrayResources.imageformat_obj_order, ResourceIds.StringIds.dm_arrange_order);
			orderButton.clearSelection();
			
			// text wrap
			textWrapButton.setupWithTitle(arrangeKindFive, ResourceIds.ArrayResources.imageformat_text_wrap, ResourceIds.StringIds.dm_arrange_wrap);
			textWrapButton.clearSelection();
			
			// align
			if (this.objectType == 7)
			{
				alignButton.setupWithTitle(arrangeKindThree, ResourceIds.ArrayResources.tablepara_align, ResourceIds.StringIds.dm_align);
			}	
			else
			{
				alignButton.setupWithTitle(arrangeKindSix, ResourceIds.ArrayResources.imageformat_align, ResourceIds.StringIds.dm_align);
			}	
			alignButton.clearSelection();
			
			// distribute
			distributeButton.setupToggle(arrangeKindTwo, true, ResourceIds.ArrayResources.object_Align_03_icons);
			distributeButton.clearSelection();
		}
		else if (6 == docType)
		{
			// order
			orderButton.setupWithTitle(4, ResourceIds.ArrayResources.imageformat_obj_order, ResourceIds.StringIds.dm_arrange_order);
			orderButton.clearSelection();
			
			// text wrap
			textWrapButton.setupWithTitle(4, ResourceIds.ArrayResources.imageformat_text_wrap_hwp, ResourceIds.StringIds.dm_arrange_wrap);
			textWrapButton.clearSelection();
			
			// align
			if (this.objectType == 7)
			{
				alignButton.setupWithTitle(arrangeKindThree, ResourceIds.ArrayResources.tablepara_align, ResourceIds.StringIds.dm_align);
			}	
			else
			{
				alignButton.setupWithTitle(arrangeKindSix, ResourceIds.ArrayResources.imageformat_align, ResourceIds.StringIds.dm_align);
			}	
			alignButton.clearSelection();
			
			// distribute
			distributeButton.setupToggle(arrangeKindTwo, true, ResourceIds.ArrayResources.object_Align_03_icons);
			distributeButton.clearSelection();
		}
		else
		{
			// order
			if (2 == docType)
			{
				// docType 2 uses the AndKeep variant for order; the final branch also uses it for
				// align.
				orderButton.setupWithTitleAndKeep(4, ResourceIds.ArrayResources.imageformat_obj_order, ResourceIds.StringIds.dm_arrange_order);
			}
			else
			{
				orderButton.setupWithTitle(4, ResourceIds.ArrayResources.imageformat_obj_order, ResourceIds.StringIds.dm_arrange_order);
			}
			orderButton.clearSelection();
			
			textWrapButton.setVisibility(View.GONE);
			
			// align
			
			alignButton.setupWithTitleAndKeep(arrangeKindSix, ResourceIds.ArrayResources.imageformat_align, ResourceIds.StringIds.dm_align);
			alignButton.clearSelection();
			
			// distribute
			distributeButton.setupToggle(arrangeKindTwo, true, ResourceIds.ArrayResources.object_Align_03_icons);
			distributeButton.clearSelection();
		}
	}
	
	// --------------------------------------
	// Extended Init UI.
	// --------------------------------------
	public final void updateState()
	{
		final int docType = document.getDocInfo().docType;
		// A 0-based position from getTextWrap, or -1 when the engine reports an unmapped type.
		int textWrapType = this.getTextWrap();
		
		if (1 == docType || 6 == docType)
		{			
			if (objectType == 7) 
			{
				findViewById(ResourceIds.Id.object_order).setVisibility(View.GONE);
				findViewById(ResourceIds.Id.arrange_textwrapping).setVisibility(View.GONE);
				findViewById(ResourceIds.Id.object_Align_03).setVisibility(View.GONE);
				
				// For a table in a document whose creationType is 29, the align group is hidden as
				// well, leaving no visible group.
				if(document.getDocInfo().creationType == 29)
				{
					alignButton.setVisibility(View.GONE);
				}
			}
			else if (objectType == 13 || objectType == 14 || objectType == 15)
			{
				findViewById(ResourceIds.Id.object_order).setVisibility(View.GONE);
				findViewById(ResourceIds.Id.arrange_textwrapping).setVisibility(View.GONE);
			}
			
			// text wrap is disabled when neither of these flag bits is set
			long flags = EventLogger.getInstance().getFlags();
			// For example, flags 0x10000000 keep text wrap enabled, while flags 0x1 disable it.
			boolean noWrapFlags = ((flags & 0x10000000L) == 0L && (flags & ~0x7fffffffL) == 0L) ? true : false;
			if(textWrapButton != null)
			{
				if(noWrapFlags)
				{
					textWrapButton.setAllEnable(false);
					textWrapButton.clearSelection();
				}
				else
				{
					textWrapButton.setAllEnable(true);
					textWrapButton.setSelection(textWrapType);
				}
			}
		}	
		else if (3 == docType && (objectType == 13 || objectType == 14 || objectType == 15))
		{
			findViewById(ResourceIds.Id.object_order).setVisibility(View.GONE);
		}
		else if(2 == docType)
		{
			if (objectType != 13 && objectType != 19 && objectType != 14 && objectType != 15)
			{
				alignButton.setVisibility(View.GONE);
				distributeButton.setVisibility(View.GONE);
				findViewById(ResourceIds.Id.object_order).setVisibility(View.VISIBLE);
			}
			else
			{
				findViewById(ResourceIds.Id.object_order).setVisibility(View.GONE);
				alignButton.setVisibility(View.VISIBLE);
				distributeButton.setVisibility(View.VISIBLE);
			}
		}
		
	    // 3. zoom level 3 부터 적용가능 
    	if(((EvBaseViewerFragment)document).getZoomLevel() >= 3)
    		distributeButton.setAllEnable(true);
    	else
    		distributeButton.setAllEnable(false);
		
    	if (orderButton != null)
			orderButton.clearSelection();
		
		// wrap, order, align 비활성화 상황.
		if (7 != objectType)
		{
			if (0 == textWrapType)
			{
				if (orderButton != null && orderButton.getVisibility() == View.VISIBLE)
				{
					orderButton.setAllEnable(false);
				}
				if (alignButton != null)
				{
					alignButton.setAllEnable(false);
				}
			}
			else
			{
				if (orderButton != null && orderButton.getVisibility() == View.VISIBLE)
				{
					orderButton.setAllEnable(true);
				}
				
				if (alignButton != null)
				{
					// For docType 6, align also needs a zoom level above 1.
					if(6 == docType)
					{
						if(((EvBaseViewerFragment)document).getZoomLevel() <= 1)
							alignButton.setAllEnable(false);
						else
							alignButton.setAllEnable(true);
					}
					else
						alignButton.setAllEnable(true);
				}
			}
		}
	}
	
	public final void createHandler() 
	{
		// The no-argument Handler binds to the calling thread's Looper, so createHandler must run
		// on a thread that has one, such as the UI thread.
		handler = new Handler()
		{
			@Override
			public final void handleMessage(Message message)
			{					
				switch (message.what)
				{
				case arrangeKindOne:	// 1 - object order
					orderButton.clearSelection();
					setObjectOrder(message.arg1);
					
					break;
				case arrangeKindTwo:	// 2 - align
					alignButton.clearSelection();
					setObjectAlign(message.arg1);
					
					break;
				case arrangeKindThree:	// 3 - Distribute
					distributeButton.clearSelection();
					setDistributeAlign(message.arg1);
					
					break;
				case arrangeKindFive:	// 5 - text wrap
					// docType 6 has one fewer wrap choice, so its positions are shifted up before
					// being applied; 4 becomes 5 first, then 3 becomes 4. Reversing the two checks
					// would turn 3 into 5.
					if (6 == document.getDocInfo().docType)
					{
						if (message.arg1 == 4)
							message.arg1 = 5;
						if (message.arg1 == 3)
							message.arg1 = 4;
					}
					setTextWrap(message.arg1);
					break;
				case arrangeKindSix:	// 6 - align
					alignButton.clearSelection();
					// docType 3 treats kind-six messages as shape alignment; every other docType
					// sends them to the table alignment.
					if(3 == document.getDocInfo().docType)
						setObjectAlign(message.arg1);
					else
						setTableAlign(message.arg1);
					break;
				default:
					break;
				}
			}
		};
		
		// must call after handler has been created.
		orderButton.setListener(handler, arrangeKindOne);
		textWrapButton.setListener(handler, arrangeKindFive);
		
		if (7 == objectType)
		{
			alignButton.setListener(handler, arrangeKindSix);
		}	
		else
		{
			alignButton.setListener(handler, arrangeKindTwo);
		}	
		distributeButton.setListener(handler, arrangeKindThree);
	}

	// -------------------
	// logic.
	// -------------------
	
	private void setDistributeAlign(int messageOfPosition )
	{	
		// 1 distributes horizontally and 2 vertically; any other value does nothing.
		switch(messageOfPosition)
		{
			case 1:
				ShapeFormatManager.getInstance().setShapeAlign(ShapeFormatTypes.AlignType.DISTRIBUTE_HORIZONTAL);
				break;
			case 2:
				ShapeFormatManager.getInstance().setShapeAlign(ShapeFormatTypes.AlignType.DISTRIBUTE_VERTICAL);
				break;
		}
	}
	
	/**
	 * Maps the engine's wrap type to a 0-based button position: 1→0, 3→1, 2→2, 0→3 and 6→4. For
	 * docType 6, 0 gives 2 and 6 gives 3, because its list is shorter. Any other type yields -1.
	 */
	public int getTextWrap()
	{
		EvInterface evInterface = EvInterface.getInterface();
		int wrapType = evInterface.IGetTextWrapType();
		
		int textWrapPosition = -1;
		switch(wrapType)
    	{
    	case 1:
    		textWrapPosition = 0;
    		break;
    	case 3:
    		textWrapPosition = 1;
    		break;
    	case 2:
    		textWrapPosition = 2;
    		break;
    	case 0:
    		if(6 == document.getDocInfo().docType)
    			textWrapPosition = 2;
    		else
    			textWrapPosition = 3;
    		break;
		case 6:
			if(6 == document.getDocInfo().docType)
				textWrapPosition = 3;
    		else
    			textWrapPosition = 4;
			break;    		
    	}
    	
    	return textWrapPosition;
	}
	
	/**
	 * Positions 1–4 map to front, forward, backward and back; other values are ignored.
	 */
	public void setObjectOrder(int messageOfPosition)
	{	
		switch(messageOfPosition)
		{
			case 1:
				ShapeFormatManager.getInstance().setShapeOrder(ShapeFormatTypes.OrderType.BRING_TO_FRONT);
				break;
			case 2:
				ShapeFormatManager.getInstance().setShapeOrder(ShapeFormatTypes.OrderType.BRING_FORWARD);
				break;
			case 3:
				ShapeFormatManager.getInstance().setShapeOrder(ShapeFormatTypes.OrderType.SEND_BACKWARD);
				break;
			case 4:
				ShapeFormatManager.getInstance().setShapeOrder(ShapeFormatTypes.OrderType.SEND_TO_BACK);
				break;
		}
	}
	
	/**
	 * First reapplies the enable rules from updateState, using the new position instead of the
	 * engine's wrap type, then applies the wrap itself. Position 1 (INLINE) disables order and
	 * align.
	 */
	public void setTextWrap(int messageOfPosition)
	{	
		// align, order 활성화 상황. (글자영역 배치 x)
	    if (((EvBaseViewerFragment)document).getZoomLevel() >= 3)
	    	distributeButton.setAllEnable(true);
	    else
	    	distributeButton.setAllEnable(false);
	    	    
		if (messageOfPosition == 1)
		{
			if(orderButton != null && orderButton.getVisibility() == View.VISIBLE)
				orderButton.setAllEnable(false);
			if(alignButton != null)
				alignButton.setAllEnable(false);
		}
		else
		{
			if(orderButton != null && orderButton.getVisibility() == View.VISIBLE)
				orderButton.setAllEnable(true);
			if(alignButton != null)
			{
				if(6 == document.getDocInfo().docType)
				{
					if(((EvBaseViewerFragment)document).getZoomLevel() <= 1)
						alignButton.setAllEnable(false);
					else
						alignButton.setAllEnable(true);
				}
				else
					alignButton.setAllEnable(true);
			}
		}
		
		// Positions 1–5 map to INLINE, SQUARE, TIGHT, BEHIND and IN_FRONT; other values change
		// only the enabling above.
		switch(messageOfPosition)
		{
			case 1:
				ShapeFormatManager.getInstance().setShapeTextWrap(ShapeFormatTypes.WrapType.INLINE);
				break;
			case 2:
				ShapeFormatManager.getInstance().setShapeTextWrap(ShapeFormatTypes.WrapType.SQUARE);
				break;
			case 3:
				ShapeFormatManager.getInstance().setShapeTextWrap(ShapeFormatTypes.WrapType.TIGHT);
				break;
			case 4:
				ShapeFormatManager.getInstance().setShapeTextWrap(ShapeFormatTypes.WrapType.BEHIND);
				break;
			case 5:
				ShapeFormatManager.getInstance().setShapeTextWrap(ShapeFormatTypes.WrapType.IN_FRONT);
				break;
		}	
	}
	
	/**
	 * Positions 1–3 are horizontal alignment (left, center, right) and 4–6 are vertical (top,
	 * middle, bottom); other values are ignored.
	 */
	public void setObjectAlign(int messageOfPosition)
	{
		switch(messageOfPosition)
		{
			case 1:
				ShapeFormatManager.getInstance().setShapeAlign(ShapeFormatTypes.AlignType.LEFT);
				break;
			case 2:
				ShapeFormatManager.getInstance().setShapeAlign(ShapeFormatTypes.AlignType.CENTER);
				break;
			case 3:
				ShapeFormatManager.getInstance().setShapeAlign(ShapeFormatTypes.AlignType.RIGHT);
				break;
			case 4:
				ShapeFormatManager.getInstance().setShapeAlign(ShapeFormatTypes.AlignType.TOP);
				break;
			case 5:
				ShapeFormatManager.getInstance().setShapeAlign(ShapeFormatTypes.AlignType.MIDDLE);
				break;
			case 6:
				ShapeFormatManager.getInstance().setShapeAlign(ShapeFormatTypes.AlignType.BOTTOM);
				break;
		}
	}
	
	/**
	 * Position 2 sends CENTER (2) and position 3 sends RIGHT (1); any position other than 1–3
	 * still calls SheetOperations, but with NONE (-1).
	 */
	public void setTableAlign(int messageOfPosition)
	{
		int alignValue = TableAlign.NONE.value;
		switch(messageOfPosition)
		{
			case 1:
				alignValue = TableAlign.LEFT.value;
				break;
			case 2:
				alignValue = TableAlign.CENTER.value;
				break;
			case 3:
				alignValue = TableAlign.RIGHT.value;
				break;
		}
		
		SheetOperations.getInstance().setTableAlign(alignValue);
	}
	
	/**
	 * Calls refreshTitle on the order, wrap and align groups; the distribute group is left as is.
	 */
	public final void releaseButtons()
	{
		// buttons.
		if (orderButton != null)
			orderButton.refreshTitle();
		if (textWrapButton != null)
			textWrapButton.refreshTitle();
		if (alignButton != null)
			alignButton.refreshTitle();
	}
	
	/**
	 * Only takes effect if called before initialize, since setupButtons is where the style is
	 * applied.
	 */
	public void setStyleType(ControlStyles.DocumentType eControlType)
	{
		styleType = eControlType;
	}

	// ---- the names the chart format panel uses
	public final void init(DocumentBaseFragment document, int objectType) { initialize(document, objectType); }
	/**
	 * Same call order as the long names: init first, then initListeners; refreshLabels runs
	 * updateState and so needs init to have been called.
	 */
	public final void initListeners() { createHandler(); }
	public final void refreshLabels() { updateState(); }
}
