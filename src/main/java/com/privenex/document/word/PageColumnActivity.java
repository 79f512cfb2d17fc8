/*
 * Lets the user edit a page's column layout of up to three columns. It reads the page width,
 * column count, widths and spacings from the launching intent and converts them from page units to
 * display units. It then shows one ColumnItemView per column, each with a width wheel and a
 * spacing wheel. Wheel changes arrive through onMessage, which rebalances the shared
 * columnWidthValues and columnSpaceValues arrays so the layout keeps filling the page, clamping
 * columns at MIN_COLUMN_WIDTH and spacings at zero, and then pushes the values back to the wheels.
 * The distribute checkbox switches between equal mode, where only the first column's wheels stay
 * enabled, and free mode. onMenuCommand converts the arrays back to page units, corrects rounding
 * so they sum to the page width, and returns them as the activity result.
 */
package com.privenex.document.word;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privenex.base.ColorActivity;
import com.privenex.document.extension.actionbar.ActionBarConstants;
import com.privenex.document.extension.actionbar.DocumentActionBarManager;
import com.privenex.document.extension.actionbar.TitleBarController;
import com.privenex.polarisoffice6.R;
import com.privenex.util.DisplayUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts both as the title bar listener, whose onMenuCommand confirms the dialog, and as the message
 * listener that each ColumnItemView reports wheel changes to.
 */
public class PageColumnActivity extends ColorActivity implements TitleBarController.ActionBarListener, ColumnItemView.MessageListener {

	/**
	 * Smallest width a column may be given, in display units. The rebalancing code clamps to this
	 * field but also subtracts the literal "3.6", so both must change together.
	 */
	private final float    MIN_COLUMN_WIDTH = 3.6f;		//최소 너비
	/**
	 * Spacing in display units placed between columns whenever widths are distributed evenly.
	 */
	private final float	   DEFAULT_SPACING = 2.13f;		//기본 간격
	/**
	 * Caps the column count read from the intent and sizes the two value arrays.
	 */
	private final int	   COLUMN_MAX = 3;

	private final int   startIndex = 0; 					/**< 시작 화면의 Column Index */
	/**
	 * Both onMessage and the equal-width checkbox listener hold this while rewriting the value
	 * arrays and the wheels, so one update finishes before the other starts.
	 */
	final Object lock = new Object();	/**< 값 처리 중 중복 호출 하지 않도록 하기 위한 객체 */

	/**
	 * Largest spacing a wheel offers in free mode: the page width left over after every column
	 * takes MIN_COLUMN_WIDTH.
	 */
	float		  			   	 columnSpacing;   	/**< 다단 간격. 다단, 여백 균등 배분 탭을 누르고 나갔을 때 계산 값*/
	/**
	 * Largest width a wheel offers in free mode: the page width minus MIN_COLUMN_WIDTH for each of
	 * the other columns.
	 */
	float		  			   	 columnWidth;	  	/**< 다단 너비. 다단, 여백 균등 배분 탭을 누르고 나갔을 때 계산 값*/

	/**
	 * Width wheel maximum in equal mode: the page width divided by the column count, rounded to
	 * two decimals.
	 */
	float						  equalColumnWidth;		/**< 본문 전체 폭에서 Split 기준으로 한 폭 */
	/**
	 * Spacing wheel maximum in equal mode: the room left with all columns at MIN_COLUMN_WIDTH,
	 * split over columnCount minus one gaps, or zero for one column.
	 */
	float						  equalColumnSpacing;	/**< 본문 전체 폭에서 다단 갯수 기준으로 한 Spacing */

    /**
     * Current widths in display units, indexed from zero. Only the first columnCount slots are
     * edited, but collectColumnSizes converts every slot.
     */
    float[] columnWidthValues = new float[COLUMN_MAX];  /**< 다단 너비 리스트 */
    /**
     * Current spacings in display units. Slot i is the gap after column i, so the last column's
     * slot is not a real gap.
     */
    float[] columnSpaceValues = new float[COLUMN_MAX];  /**< 다단 간격 리스트 */

	int     pageWidth; 		/**< 페이지 너비. 호출 측에서 넘어온 값 */
	private float   totalWidth; 	/**< 변환된 페이지 너비. 다단, 여백 균등 배분 계산에 쓰이는 값 */
	/**
	 * Set only by computeEqualWidths. validateColumnTotal accepts a total that is off by this many
	 * page units.
	 */
	private int   	widthRemainder; /**< 전체 다단 너비 합이 페이지 너비와 다를 경우 그 간격 값 */

	int  	        columnCount; 	/**< 총 다단 단 수 */
	private boolean showBorder; 	/**< 구분선 보여줄건지? */
	boolean 		equalColumns; 	/**< 다단 너비, 여백 모두 동일한지 여부 */

	List<ColumnItemView> columnItems;
	
	private CheckBox borderCheckBox;
    private CheckBox equalWidthCheckBox;

	/**
	 * Page-unit widths from the caller, read only by checkEqualColumns.
	 */
	private int[]             columnWidths;	   /**< 초기 다단 너비 리스트 */
	private int[]             columnSpaces;	   /**< 초기 다단 간격 리스트 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.word_pagelayout_etc_column);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Intent values are in page units; DisplayUtils converts between them and the display
		// units the wheels show.
		pageWidth = bundle.getInt("PageSizeWidth");
		columnCount = bundle.getInt("PageColumns");
		// Clamping keeps every index below columnCount inside the fixed-size value arrays.
		if(columnCount > COLUMN_MAX)
		    columnCount = COLUMN_MAX;

		equalColumns = bundle.getBoolean("column_equal");
		showBorder = bundle.getBoolean("column_border");
		columnWidths = bundle.getIntArray("page_column_widths");
		columnSpaces = bundle.getIntArray("page_column_spaces");

        actionBarHelper = new DocumentActionBarManager(this, this, ActionBarConstants.ActionBarKind.PAGE_COLUMN);
        actionBarHelper.init();

        // *****************************************************
        // Column Width
        // *****************************************************

        int spaceWidth; 				/**< 다단과 다단 간 여백 */
        // spaceWidth holds MIN_COLUMN_WIDTH in page units, so the maxima below leave room for
        // every other column at its minimum width.
        spaceWidth = DisplayUtils.toPageUnit(MIN_COLUMN_WIDTH);
        totalWidth = DisplayUtils.toDisplayUnit(pageWidth);
        columnWidth = DisplayUtils.toDisplayUnit(pageWidth-(columnCount -1)*spaceWidth);
        // The integer division happens in page units before conversion. The value then goes
        // through a String so BigDecimal sees the float's printed digits, and dividing by one at
        // scale 2 just rounds half-up to two decimals.
        String equalColumnDivision = String.valueOf(DisplayUtils.toDisplayUnit(pageWidth/columnCount));
        equalColumnWidth = new BigDecimal(equalColumnDivision).divide(new BigDecimal("1"), 2, BigDecimal.ROUND_HALF_UP).floatValue();


        // *****************************************************
        // Spacing
        // *****************************************************
        int spacingResult 	= pageWidth - spaceWidth * columnCount;
        // With one column there is no gap, so both spacing maxima are zero.
        if(columnCount-1 > 0) {
            columnSpacing  = DisplayUtils.toDisplayUnit(spacingResult);
            // Example: pageWidth 10000, spaceWidth 500 and three columns give a spacingResult of
            // 8500, which bounds the free-mode wheels, and 4250 per gap in equal mode, both before
            // conversion.
            equalColumnSpacing = DisplayUtils.toDisplayUnit(spacingResult / (columnCount-1));
        } else {
            columnSpacing  = 0;
            equalColumnSpacing = 0;
        }

        // Equal mode ignores the incoming widths and spacings and recomputes them. Otherwise the
        // incoming values are loaded and equalColumns is re-derived from them, so a caller's false
        // can turn true.
        if (equalColumns) {
            computeEqualWidths();
        }
        else {
        	checkEqualColumns();
        }

        // The views must exist before updateColumnItems runs and before the checkbox is read
        // below.
        initColumnViews();

		// Initialize ColumnTable
		updateColumnItems();

        // The checkbox is synced before its listener is attached, so this setChecked does not
        // trigger the recompute inside the listener.
        if(equalWidthCheckBox.isChecked() != equalColumns)
            equalWidthCheckBox.setChecked(equalColumns);

        /**
		 * equal_column_width에 대한 Listener
		 */
        equalWidthCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean checked) {
                synchronized (lock) {

                    equalColumns = checked;

                    ColumnItemView equalItem;
                    int i;
                    // Turning equal mode on recomputes the layout as computeEqualWidths does,
                    // without updating widthRemainder. It then disables every column but the
                    // first, whose wheels drive all columns through onMessage.
                    if(checked) {
                        int value = 0;
                        int space = DisplayUtils.toPageUnit(DEFAULT_SPACING);
                        // Example: pageWidth 10000, three columns and a space of 600 page units
                        // give (10000 - 1200) / 3 = 2933 per column after integer division.
                        value = (pageWidth - ((columnCount-1) * space)) / columnCount;
                        boolean isLast;
                        boolean isFirst;
                        for(i = 0; i < columnCount; i++) {
                            isLast  = (i+1) == columnCount;
                            isFirst = i == 0;
                            columnWidthValues[i] = DisplayUtils.toDisplayUnit(value);
                            if(i < columnCount-1) {
                                columnSpaceValues[i] = DEFAULT_SPACING;
                            }

                            equalItem = columnItems.get(i);
                            equalItem.updateWidthWheel(equalColumnWidth, columnWidthValues[i]);
                            // The last column gets a spacing maximum of zero, since no gap follows
                            // it.
                            equalItem.updateSpaceWheel(isLast?0:equalColumnSpacing, columnSpaceValues[i]);
                            if(!isFirst)
                                equalItem.setWheelsEnabled(false);
                        }
                    }
                    else {
                        // Turning equal mode off keeps the current values, restores the free-mode
                        // maxima and re-enables the wheels, except the last column's spacing
                        // wheel.
                        boolean isLast;
                        for(i = 0; i < columnCount; i++) {
                            isLast  = (i+1) == columnCount;
                            equalItem = columnItems.get(i);
                            equalItem.updateWidthWheel(columnWidth, columnWidthValues[i]);
                            equalItem.updateSpaceWheel(isLast?0:columnSpacing, columnSpaceValues[i]);
                            if(isLast ) {
                                equalItem.setWidthWheelEnabled(true);
                                equalItem.setSpaceWheelEnabled(false);
                            }
                            else
                                equalItem.setWheelsEnabled(true);
                        }
                    }
                }
            }
        });

        // The border box has no listener; its state is read directly when onMenuCommand builds the
        // result.
        if(borderCheckBox != null && borderCheckBox.isChecked() != showBorder)
            borderCheckBox.setChecked(showBorder);
	}

	/**
	 * 뷰 초기화
	 */
	private void initColumnViews() {
	    borderCheckBox = (CheckBox)findViewById(R.id.column_border);
        columnItems = new ArrayList<>(columnCount);
        ViewGroup container = (ViewGroup)findViewById(R.id.column_item_container);
        boolean isLast;
        for(int i=0; i<columnCount; i++) {
            isLast = (i+1)==columnCount;
            // Items are numbered from 1, which is why onMessage subtracts one from colIndex. Each
            // item is also told whether it is the last column.
            ColumnItemView item = new ColumnItemView(this, getLayoutInflater(), i+1, isLast);
            columnItems.add(item);
            // Views are appended in column order, so container position matches the array index.
            container.addView(item.rootView);
        }

        equalWidthCheckBox = (CheckBox)findViewById(R.id.equal_column_width);
    }
	
	/**
	 * column table update
	 */
	private void updateColumnItems() {

        ColumnItemView item;

        for(int i = 0; i < columnItems.size(); i++) {
            boolean isFirst = i==0;
            boolean isLast  = (i+1) == columnCount;
            item = columnItems.get(i);
            // Each wheel gets a maximum and the current value; equal mode uses the equal maxima,
            // free mode the free ones.
            if(equalColumns) {
                item.setupWidthWheel(equalColumnWidth, columnWidthValues[i]);
            } else {
                item.setupWidthWheel(columnWidth, columnWidthValues[i]);
            }

            if(equalColumns) {
                item.setupSpaceWheel(i==columnCount ? 0.0f : equalColumnSpacing, columnSpaceValues[i]);

            }
            else {
                item.setupSpaceWheel(i==columnCount ? 0.0f : columnSpacing, columnSpaceValues[i]);
            }

            item.listener = this;
            // In equal mode only the first column stays editable. In free mode only the last
            // column's spacing wheel is disabled, because no gap follows it.
            if(equalColumns) {
                if(!isFirst) item.setWheelsEnabled(false);
            }
            else {
                if(isLast) item.setSpaceWheelEnabled(false);
            }

        }
    }
	
    @Override
	public final void applyOrientation(int nOrientation) {
		super.applyOrientation(nOrientation);
		
		// ColumnItemView receives only a landscape flag rather than the orientation constant.
		boolean orientation = nOrientation == Configuration.ORIENTATION_LANDSCAPE;
		for(ColumnItemView item : columnItems)
            item.applyOrientation(orientation);
	}
	
	/**
	 * 다단, 여백 값이 모두 동일한지 체크
	 */
	private void checkEqualColumns() {
		
	    boolean equal = true;

	    // Copies at most COLUMN_MAX entries converted to display units; entries beyond that in
	    // longer caller arrays are dropped.
	    for(int i = 0; i < columnWidths.length; i++) {
	        if(i >= columnWidthValues.length)
	            break;

	        columnWidthValues[i] = DisplayUtils.toDisplayUnit(columnWidths[i]);
	    }
	    for(int i = 0; i < columnSpaces.length; i++) {
            if(i >= columnSpaceValues.length)
                break;

            columnSpaceValues[i] = DisplayUtils.toDisplayUnit(columnSpaces[i]);
        }

	        
	    // Every width and inner spacing is compared with column 0's by exact float equality, so
	    // values converted from different page-unit integers count as unequal.
	    float prevWidth = columnWidthValues[0];
	    float prevSpace = columnSpaceValues[0];
	    
	    for(int i=1; i<columnCount; i++) {
	        if(prevWidth != columnWidthValues[i]) {
	            equal = false;
	            break;
	        }
	    }
		
		// Only gaps 0 to columnCount-2 are real, so this loop stops one earlier than the width
		// loop. With one column both loops are skipped and the layout counts as equal.
		for(int i = 1; i < columnCount - 1; i++) {
	        if(prevSpace != columnSpaceValues[i]) {
	            equal = false;
	            break;
	        }
	    }
		
	    equalColumns = equal;
	}

	/**
	 * 다단, 여백 균등 배분
	 */
    private void computeEqualWidths() {
        // Works in integer page units, so the sum can fall short of pageWidth; the shortfall is
        // kept in widthRemainder.
        int spaceWidth = DisplayUtils.toPageUnit(DEFAULT_SPACING);
        int columnAvergeWidth = (pageWidth-(columnCount-1) * spaceWidth) / columnCount;

        int total = 0;
        for(int i=0; i<columnCount; i++) {
            columnWidthValues[i] = DisplayUtils.toDisplayUnit(columnAvergeWidth);
            total += columnAvergeWidth;

            if(i<columnCount-1)
            {
            	columnSpaceValues[i] = DEFAULT_SPACING;
                total += spaceWidth;
            }
        }
        
        // Example: pageWidth 10000, three columns and spaceWidth 600 give an average of 2933, a
        // total of 3*2933 + 2*600 = 9999, and a widthRemainder of 1.
        widthRemainder = pageWidth - total;
    }

    /**
     * 다단 변경 시 다단의 시각적 반영
     */
    private void refreshSliders() {
        ColumnItemView colTableItem = null;
        float value = 0.0f;
        // Writes every column's width and spacing, including the last column's unused gap slot,
        // and invalidates both wheels so they redraw.
        for(int i = 0; i < columnCount; i++) {
            colTableItem    = columnItems.get(i);
            value           = columnWidthValues[i];
            colTableItem.columnWidthWheel.setValue(value);        // width

            value               = columnSpaceValues[i];
            colTableItem.columnSpaceWheel.setValue(value);        // space
            colTableItem.columnSpaceWheel.invalidate();
            colTableItem.columnWidthWheel.invalidate();
        }
    }

	/**
	 * 다단 너비 조정
	 * @param index 다단
	 * @param newWidth 새로 변경된 너비
	 */
	private void adjustColumnWidth(int newWidth, int index) {

        // Rebalances after column index is set to newWidth hundredths. The change is taken first
        // from the columns to its right, then from the spacings, then from the other columns.
        // Columns are clamped at MIN_COLUMN_WIDTH and spacings at zero, and adjust carries the
        // negative shortfall that clamping could not place.
        BigDecimal adjust = new BigDecimal("0");
        BigDecimal subtract = new BigDecimal("0");

        String dividing = String.valueOf(newWidth);
        String divider = "100";
        // Wheel values arrive in hundredths, so 533 becomes 5.33.
        BigDecimal dividedResult = DecimalMath.divideStrings(dividing, divider);

        float oldValue = columnWidthValues[index];

        // diffValue is the old value minus the new one: positive when the column shrinks and the
        // freed width goes to others.
        BigDecimal diffValue = DecimalMath.subtractFrom(String.valueOf(oldValue), dividedResult);
        columnWidthValues[index] = dividedResult.floatValue();

        int nextIndex = index+1;
        int leftWideColumnNum = 0;
        // adjust width of column which is on the right of this column
        if(nextIndex < columnCount) {
            // adjust this columns width
            leftWideColumnNum = columnCount - nextIndex;

            // Each right-hand column gets an equal share rounded to two decimals. Example: three
            // columns of 5.00 with column 0 set to 8.00 give a diff of -3.00, so columns 1 and 2
            // each get -1.50 and drop to 3.50.
            for(int i = nextIndex; i < columnCount; i++) {

                columnWidthValues[i] = DecimalMath.addTo(String.valueOf(columnWidthValues[i]), DecimalMath.divideBy(diffValue, String.valueOf(leftWideColumnNum))).floatValue();

                // A column pushed below the minimum is clamped, and the missing amount is added to
                // adjust. Continuing the example, each clamped 3.50 adds -0.10, leaving adjust at
                // -0.20.
                if(columnWidthValues[i] < MIN_COLUMN_WIDTH) {
                    adjust = adjust.add(DecimalMath.subtract2(String.valueOf(columnWidthValues[i]), "3.6"));
                    columnWidthValues[i] = MIN_COLUMN_WIDTH;
                    continue;
                }

                // A later column with slack above the minimum absorbs the pending shortfall: all
                // of it if its slack is larger, otherwise down to the minimum with the rest
                // carried on.
                if(adjust.floatValue() != .0f && columnWidthValues[i] > MIN_COLUMN_WIDTH) {
                    subtract = DecimalMath.subtract2(String.valueOf(columnWidthValues[i]), "3.6");
                    BigDecimal adjVal = adjust.abs();

                    if(subtract.floatValue() > adjVal.floatValue()) {
                        columnWidthValues[i] = DecimalMath.addTo(String.valueOf(columnWidthValues[i]), adjust).floatValue();
                        adjust = new BigDecimal("0");
                    } else {
                        columnWidthValues[i] = MIN_COLUMN_WIDTH;
                        adjust = subtract.add(adjust);
                    }

                }
            }

            // if diffValue was not enough to modify right-side columns
            // modify spacing values
            if(adjust.floatValue() != .0f) {
                // Leftover shortfall is split over the real gaps; in the example, -0.20 over two
                // gaps takes 0.10 from each, so 2.13 becomes 2.03. Gaps driven negative are zeroed
                // and their excess is collected again.
                int divisor = columnCount - 1;
                BigDecimal adjustVal = DecimalMath.divideBy(adjust, String.valueOf(divisor));
                adjust = new BigDecimal("0");
                //add adjustVal to space values
                for( int i = 0; i < divisor; i++) {
                    columnSpaceValues[i] = DecimalMath.addTo(String.valueOf(columnSpaceValues[i]), adjustVal).floatValue();
                    if(columnSpaceValues[i] < 0.0f) {
                        adjust = DecimalMath.add2(adjust, String.valueOf(columnSpaceValues[i]));
                        columnSpaceValues[i] = .0f;
                    }

                }
            }
        }
        // select right-end column, modify spacing values
        else if(nextIndex == columnCount) {
            // The last column has no columns to its right, so the whole change goes to the gaps.
            // With one column divisor is 0, the loops do not run and only the width changes.
            int divisor = columnCount - 1;

            for(int i = 0; i < divisor; i++) {
                columnSpaceValues[i] = DecimalMath.addTo(String.valueOf(columnSpaceValues[i]), DecimalMath.divideBy(diffValue, String.valueOf(divisor))).floatValue();

                if(columnSpaceValues[i] < 0.0f) {
                    adjust = DecimalMath.add2(adjust, String.valueOf(columnSpaceValues[i]));
                    columnSpaceValues[i] = .0f;
                }
            }
            
            if(adjust.floatValue() != .0f) {
            	// Second pass: the shortfall is applied to the first gap still above zero. If that
            	// gap goes negative, it is zeroed and its negative value becomes the shortfall for
            	// the next gap.
            	for(int i = 0; i < divisor; i++) {
            		if(adjust.floatValue() == .0f)
            			break;

            		if(columnSpaceValues[i] > .0f) {
            		    columnSpaceValues[i] = DecimalMath.addTo(String.valueOf(columnSpaceValues[i]), adjust).floatValue();

            			if(columnSpaceValues[i] < 0.0f) {
            			    adjust = new BigDecimal(String.valueOf(columnSpaceValues[i]));
            				columnSpaceValues[i] = .0f;
            			}
            		}
            	}
            }
        }

        // Whatever remains is spread evenly over the other columns still above the minimum. If
        // there are none, adjustVal stays zero and this pass changes nothing.
        if(adjust.floatValue() != .0f) {
            int modTarget = 0;
            for(int i = 0; i < columnCount; i++) {
                if(i != index && columnWidthValues[i] > MIN_COLUMN_WIDTH)
                    modTarget++;
            }

            BigDecimal adjustVal = new BigDecimal("0");
            if(modTarget > 0 ) {
                adjustVal = DecimalMath.divideBy(adjust, String.valueOf(modTarget));
            }

            adjust = new BigDecimal("0");

            for(int i = 0; i < columnCount; i++) {
                if(i == index || columnWidthValues[i] <= MIN_COLUMN_WIDTH)
                    continue;

                columnWidthValues[i] = DecimalMath.addTo(String.valueOf(columnWidthValues[i]), adjustVal).floatValue();

                if(columnWidthValues[i] < MIN_COLUMN_WIDTH) {
                    adjust = adjust.add(DecimalMath.subtract2(String.valueOf(columnWidthValues[i]), "3.6"));
                    columnWidthValues[i] = MIN_COLUMN_WIDTH;
                }

            }
            
            // The final pass hands the remaining shortfall to the other wide columns one after
            // another, each clamped at the minimum; the method ends without placing anything left
            // after that.
            if(adjust.floatValue() != .0f) {
            	for(int i = 0; i < columnCount; i++) {
            		if(adjust.floatValue() == .0f)
            			break;

            		if(i == index)
            			continue;

            		if(columnWidthValues[i] <= MIN_COLUMN_WIDTH)
            			continue;

            		columnWidthValues[i] = DecimalMath.addTo(String.valueOf(columnWidthValues[i]), adjust).floatValue();
            		if(columnWidthValues[i] < MIN_COLUMN_WIDTH) {
            			adjust = DecimalMath.addTo("0", DecimalMath.subtract2(String.valueOf(columnWidthValues[i]), "3.6"));
            			columnWidthValues[i] = MIN_COLUMN_WIDTH;
            		}
            		
            	}
            }
        }
    }

	/**
	 * 다단 간격 조정
	 * @param spacingVal
	 */
	private void setEqualSpacing(int spacingVal) {
        // Every real gap takes spacingVal hundredths, and the width left from totalWidth is split
        // evenly over all columns with no minimum clamp. Example: totalWidth 20.00, three columns
        // and spacingVal 200 give gaps of 2.00, leaving 16.00, so each column is 5.33.
        BigDecimal dividedResult;
        BigDecimal itemSum = new BigDecimal("0");
        int itemWidthCnt = columnCount - 1;
        String dividing = String.valueOf(spacingVal);
        String divider = "100";
        dividedResult = DecimalMath.divideStrings(dividing, divider);
        
        for(int i = 0; i < itemWidthCnt; i++) {
            float currentColumnSpace = dividedResult.floatValue();
            columnSpaceValues[i] = currentColumnSpace;
            itemSum = DecimalMath.add2(itemSum, String.valueOf(columnSpaceValues[i]));
        }
        
        BigDecimal leftValue = DecimalMath.subtractFrom(String.valueOf(totalWidth), itemSum);
        
        for(int i = 0; i < columnCount; i++) {
            // Each share is rounded to two decimals, so widths plus gaps can differ slightly from
            // totalWidth; in the example the sum is 19.99.
            dividedResult = DecimalMath.divideBy(leftValue, String.valueOf(columnCount));
            columnWidthValues[i] = dividedResult.floatValue();
        }
        
    }
	
	/**
	 * 다단 전 간격 조정
	 * @param index 다단
	 * @param newSpace 새로운 간격 값
	 */
	private void adjustColumnSpacing(int newSpace, int index) {

	    // Same scheme as adjustColumnWidth, but for gap index, which sits between column index and
	    // index+1. The change goes first to the columns right of the gap, then to every column
	    // above the minimum, then to the other gaps, and finally the layout is reset.
	    BigDecimal adjust = new BigDecimal("0");
        BigDecimal subtract = new BigDecimal("0");

        String dividing = String.valueOf(newSpace);
        String divider = "100";
        BigDecimal dividedResult = DecimalMath.divideStrings(dividing, divider);

        float oldValue = columnSpaceValues[index];

        BigDecimal diffValue = DecimalMath.subtractFrom(String.valueOf(oldValue), dividedResult);
        columnSpaceValues[index] = dividedResult.floatValue();

	    int nextIndex = index+1;
	    int leftWideColumnNum = 0;
		    // adjust width of column which is on the right of this column
		    leftWideColumnNum = columnCount - nextIndex;

		    // For a real gap, index+1 is at most columnCount-1, so at least one column shares the
		    // change here.
		    for(int i = nextIndex; i < columnCount; i++) {

		        columnWidthValues[i] = DecimalMath.addTo(String.valueOf(columnWidthValues[i]), DecimalMath.divideBy(diffValue, String.valueOf(leftWideColumnNum))).floatValue();

		        if(columnWidthValues[i] < MIN_COLUMN_WIDTH) {
		            adjust = adjust.add(DecimalMath.subtract2(String.valueOf(columnWidthValues[i]), "3.6"));
		            columnWidthValues[i] = MIN_COLUMN_WIDTH;
		            continue;
		        }

		        if(adjust.floatValue() != 0.0f && columnWidthValues[i] > MIN_COLUMN_WIDTH) {
		            subtract = DecimalMath.subtract2(String.valueOf(columnWidthValues[i]), "3.6");
		            BigDecimal adjVal = adjust.abs();

		            if(subtract.floatValue() > adjVal.floatValue()) {
		                columnWidthValues[i] = DecimalMath.addTo(String.valueOf(columnWidthValues[i]), adjust).floatValue();
		                adjust = new BigDecimal("0");
		            } else {
		                columnWidthValues[i] = MIN_COLUMN_WIDTH;
		                adjust = subtract.add(adjust);
		            }
		        }
		    }

		    // if diffValue was not enough to modify right-side columns
		    // modify widths of all wide columns
		    if(adjust.floatValue() != 0.0f) {
		        // Unlike adjustColumnWidth, this pass also includes columns left of the gap. If
		        // none is above the minimum, modTarget is 0 and divideSafely returns adjust
		        // undivided; the loop then skips every column.
		        int modTarget = 0;
		        for(int i = 0; i < columnCount; i++) {
		            if(columnWidthValues[i] > MIN_COLUMN_WIDTH)
		                modTarget++;
		        }

		        BigDecimal adjustVal = DecimalMath.divideBy(adjust, String.valueOf(modTarget));

		        adjust = new BigDecimal("0");

		        for(int i = 0; i < columnCount; i++) {

		            if(columnWidthValues[i] <= MIN_COLUMN_WIDTH)
		                continue;

		            columnWidthValues[i] = DecimalMath.addTo(String.valueOf(columnWidthValues[i]), adjustVal).floatValue();

		            if(columnWidthValues[i] < MIN_COLUMN_WIDTH) {
		                adjust = adjust.add(DecimalMath.subtract2(String.valueOf(columnWidthValues[i]), "3.6"));
		                columnWidthValues[i] = MIN_COLUMN_WIDTH;
		            }
		        }
		        if(adjust.floatValue() != 0.0f) {
		            for(int i = 0; i < columnCount; i++) {
		                if(adjust.floatValue() == 0.0f)
		                    break;

		                if(columnWidthValues[i] <= MIN_COLUMN_WIDTH)
		                    continue;

		                columnWidthValues[i] = DecimalMath.addTo(String.valueOf(columnWidthValues[i]), adjust).floatValue();
		                if(columnWidthValues[i] < MIN_COLUMN_WIDTH) {
		                    adjust = DecimalMath.addTo("0", DecimalMath.subtract2(String.valueOf(columnWidthValues[i]), "3.6"));
		                    columnWidthValues[i] = MIN_COLUMN_WIDTH;
		                }
		            }
		        }
		    }

	    // Any shortfall still left is taken from the other gaps above zero, first evenly and then
	    // one gap after another.
	    if(adjust.floatValue() != 0.0f) {
	        int modTarget = 0;
	        int adjustIndex = columnCount - 1;

	        for(int i = 0; i < adjustIndex; i++) {
	            if(i != index && columnSpaceValues[i] > 0.0f)
	                modTarget++;
	        }

	        // With no other gap above zero, modTarget is 0 and the caught division hands back
	        // adjust itself; the loop below then changes nothing.
	        BigDecimal adjustVal = DecimalMath.divideBy(adjust, String.valueOf(modTarget));

	        adjust = new BigDecimal("0");

	        for(int i = 0; i < adjustIndex; i++) {
	            if(i == index)
	                continue;

	            if(columnSpaceValues[i] <= 0.0f)
	                continue;

	            columnSpaceValues[i] = DecimalMath.addTo(String.valueOf(columnSpaceValues[i]), adjustVal).floatValue();

	            if(columnSpaceValues[i] < 0.0f) {
	                adjust = DecimalMath.add2(adjust, String.valueOf(columnSpaceValues[i]));
	                columnSpaceValues[i] = 0.0f;
	            }

	        }
	        if(adjust.floatValue() != 0.0f) {
	            for(int i = 0; i < adjustIndex; i++) {
	                if(adjust.floatValue() == 0.0f)
	                    break;

	                if(i == index)
	                    continue;

	                if(columnSpaceValues[i] <= 0.0f)
	                    continue;

	                columnSpaceValues[i] = DecimalMath.addTo(String.valueOf(columnSpaceValues[i]), adjust).floatValue();

	                if(columnSpaceValues[i] < 0.0f) {
	            	    String columnWidthString = String.valueOf(columnSpaceValues[i]);
	            	    adjust = new BigDecimal("0");
	                	adjust = adjust.add(new BigDecimal(columnWidthString));
	                    columnSpaceValues[i] = .0f;
	                }
	            }
	        }
	    }

	    // When nothing could absorb the change, every column falls back to MIN_COLUMN_WIDTH, the
	    // edited gap to the spacing maximum, and all other gaps to zero. In free mode
	    // columnSpacing is exactly the page width left over in that state.
	    if(adjust.floatValue() != 0.0f) {
	    	
	    	if(equalColumns)
	    		columnSpaceValues[index] = equalColumnSpacing;
	    	else
	    		columnSpaceValues[index] = columnSpacing;
	    	  
        	for(int i = 0; i < columnCount; i++) {
        		columnWidthValues[i] = MIN_COLUMN_WIDTH;
        		
        		if(index != i)
        			columnSpaceValues[i] = .0f;
        	}
	    }
	}
	
	/**
	 * 다단 합계 체크
	 * @return 제대로 되었는지
	 */
	private boolean validateColumnTotal() {

	    // Converts each width and each real gap back to page units. The sum is accepted if it
	    // equals pageWidth or differs from it by exactly widthRemainder in either direction.
	    int total = 0;
	    
	    for(int i = 0; i<columnCount; i++) {
            total += DisplayUtils.toPageUnit(columnWidthValues[i]);
            if(i < columnCount-1) {
                total += DisplayUtils.toPageUnit(columnSpaceValues[i]);
            }
        }
	    
	    int pgWidth = widthRemainder;

		if (total + pgWidth == pageWidth)
    		return true;
		else if (total == pageWidth)
    		return true;
    	else if (total - pgWidth == pageWidth)
    		return true;

		return false;
	}

    /**
     * Fills the caller's arrays with page-unit values, then forces their sum to pageWidth by
     * adding or removing one unit per real gap in turn.
     */
    private void collectColumnSizes(int[] colWidth, int [] colSpcae) {
		
        // widths and spaces
	    int sum = 0;
        // All COLUMN_MAX slots of both arrays are converted and summed, not just columnCount of
        // them.
        for(int i=0; i<columnWidthValues.length; i++) {
            colWidth[i] = DisplayUtils.toPageUnit(columnWidthValues[i]);
            sum += colWidth[i];
        }
        
        for(int i=0; i<columnSpaceValues.length; i++)
        {
            colSpcae[i] = DisplayUtils.toPageUnit(columnSpaceValues[i]);
            sum += colSpcae[i];
        }
        
        /**
         * 정수 변환으로 생긴 합계와 페이지 너비의 차이를 각 간격에 하나씩 나누어 보정.
         */
        if(sum != pageWidth) {
        	// A single column has no real gap to absorb the difference, so the converted values
        	// are returned as they are.
        	if(columnCount == 1)
        		return;
        	
        	int distance = pageWidth - sum;
        	int length = columnCount-1;
        	// Round-robin over gaps 0 to columnCount-2. Example: three columns, a sum of 9997 and
        	// a pageWidth of 10000 give gaps 0, 1 and 0 one extra unit each.
        	for(int i=0; true; ) {
        		if(distance == 0)
        			break;

        		if(distance > 0) {
        			colSpcae[i]++; distance--;
        		}
        		else {
        			colSpcae[i]--; distance++;
        		}
        		
        		i++;
        		if(i == length)
        			i = 0;
        	}

        }	
	}

    @Override
	public final void onMenuCommand(int type) {
		
		// The result extras use the page_column_* keys; widths and spaces are integer page units,
		// with any rounding error pushed into the gaps.
		Intent intent = new Intent();
        intent.putExtra("page_column_equal", equalColumns);
        intent.putExtra("page_column_border", borderCheckBox.isChecked());

        int[] tempWidths = new int[columnWidthValues.length];
        int[] tempSpaces = new int[columnSpaceValues.length];
        collectColumnSizes(tempWidths, tempSpaces);
        intent.putExtra("page_column_widths", tempWidths);
        intent.putExtra("page_column_spaces", tempSpaces);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 문자열 로드
	 */
	@Override
	public final void onLocaleChanged(int nLocale) {
		super.onLocaleChanged(nLocale);

		// Reloads every visible label, including each column item's titles, from string resources
		// for the new locale.
		borderCheckBox.setText(R.string.dm_wrod_pagelayout_etc_column_border);
        equalWidthCheckBox.setText(R.string.dm_distribute_columns);
		for(ColumnItemView item : columnItems) {
            item.columnNumberTitle.setText(R.string.dm_wrod_pagelayout_etc_column_number);
            item.columnWidthTitle.setText(R.string.dm_width);
            item.columnSpaceTitle.setText(R.string.dm_spacing);
        }
	}

	@Override
	public final void onMessage(Message msg, int colIndex) {
	    synchronized (lock) {

			// Items report 1-based numbers, so index is made zero-based for the value arrays.
			int index = colIndex - 1;

	    	switch (msg.what) {
		    	// Message 33 is a width change and 34 a spacing change; both carry the new value
		    	// in hundredths in arg1.
		    	case 33:	// 너비 변경
		    		// In equal mode every column takes the new width, and the rest of totalWidth
		    		// is shared by the gaps, clamped at zero. Example: totalWidth 20.00, three
		    		// columns and arg1 500 give widths of 5.00, leaving 5.00, so each gap is 2.50.
		    		if(equalColumns) {
						String dividing = String.valueOf(msg.arg1);
						String divider = "100";
						BigDecimal dividedResult = DecimalMath.divideStrings(dividing, divider);
						BigDecimal totalColumnWidthValue = new BigDecimal("0");

						for(int i = 0; i < columnCount; i++) {
							columnWidthValues[i] = dividedResult.floatValue();
							totalColumnWidthValue = DecimalMath.add2(totalColumnWidthValue, String.valueOf(columnWidthValues[i]));
						}

						// This local totalWidth shadows the field; this.totalWidth is the page
						// width in display units.
						BigDecimal totalWidth = DecimalMath.subtractFrom(String.valueOf(this.totalWidth), totalColumnWidthValue);
						int columnNumWithoutLast = columnCount - 1;

						for(int i = 0; i < columnNumWithoutLast; i++) {
							columnSpaceValues[i] = DecimalMath.divideBy(totalWidth, String.valueOf(columnNumWithoutLast)).floatValue();
							if(columnSpaceValues[i] < .0f) {
								columnSpaceValues[i] = .0f;
							}
						}
					}
		    		else {
						adjustColumnWidth(msg.arg1, index);
					}
		        	break;

		    	case 34:	// 간격 변경
		    		if(equalColumns) {
						setEqualSpacing(msg.arg1);
					}
		    		else {
						adjustColumnSpacing(msg.arg1, index);
					}
		        	break;
	    	}

			// Runs after either case so the wheels show the rebalanced values.
			refreshSliders();
			validateColumnTotal();
		}
	}

	/**
	 * 다단 간격과 다단의 너비 조절을 위한 수식 연산 부분
	 *
	 */
	public static final class DecimalMath {

        /**
         * The helpers build BigDecimal from the String form of floats, so a float such as 2.13f is
         * used as 2.13 rather than its exact binary value.
         */
        public static BigDecimal add2(BigDecimal b1, String b2) {
        	BigDecimal result = new BigDecimal("0");
        	result = b1.add(new BigDecimal(b2));
        	return result;
        }
        
        public static BigDecimal addTo(String b1, BigDecimal b2) {
        	BigDecimal result = new BigDecimal("0");
        	BigDecimal v1 = new BigDecimal(b1);
        	result = v1.add(b2);
        	return result;
        }
        
        public static BigDecimal subtract2(String b1, String b2) {
        	BigDecimal result = new BigDecimal("0");
        	BigDecimal v1 = new BigDecimal(b1);
        	BigDecimal v2 = new BigDecimal(b2);
        	result = v1.subtract(v2);
        	return result;
        }
        
        public static BigDecimal subtractFrom(String  b1, BigDecimal b2) {
        	BigDecimal result = new BigDecimal("0");
        	BigDecimal v1 = new BigDecimal(b1);
        	result = v1.subtract(b2);
        	return result;
        }
        
        /**
         * Divides to two decimals, rounding half-up; for example, 533 / 100 gives 5.33.
         */
        public static BigDecimal divideStrings(String b1, String b2) {

            BigDecimal v1 = new BigDecimal(b1);
            BigDecimal v2 = new BigDecimal(b2);
            BigDecimal result = divideSafely(v1, v2);
            return result;
        }
        
        public static BigDecimal divideBy(BigDecimal b1, String b2) {
        	BigDecimal v1 = b1;
        	BigDecimal v2 = new BigDecimal(b2);
        	BigDecimal result = divideSafely(v1, v2);
            return result;
        }
        
        /**
         * On an ArithmeticException, such as division by zero, the dividend is returned unchanged,
         * so callers get their undivided amount back.
         */
        private static BigDecimal divideSafely(BigDecimal v1, BigDecimal v2) {
            BigDecimal result = v1;

            try {
                result = v1.divide(v2, 2, BigDecimal.ROUND_HALF_UP);
            } catch (ArithmeticException e) {
                //division failed (e.g. by zero), return the dividend as it is
            }

            return result;
        }

    }
}
