/*
 * Supplies grid cells for a list of template file items. Each cell shows a thumbnail looked up
 * from the item's folder and file name, plus either a display name or a blank-template label.
 * Callers append items through add or the public items list, and set firstPaddedIndex. getView
 * reads both of these. Cells are recycled through a ViewHolder kept as the view's plain tag, while
 * the bound item is stored under a separate keyed tag.
 */
package com.privenex.filemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.filemanager.template.TemplateManager;
import com.privenex.polarisoffice6.ResourceIds;
import com.privenex.porting.PortingUtil;
import com.privenex.util.DisplayUtils;
import com.privenex.util.FileUtils;

import java.util.ArrayList;

public final class TemplateAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private TemplateManager templateManager = null;
    /**
     * Fixed for the adapter's lifetime. Only the values 2 and 5 change cell sizing, and this
     * happens once, when a cell is inflated.
     */
    private int viewType = 0;
    /**
     * Both colors are resolved once in the constructor, so every bind reuses them instead of
     * querying resources again.
     */
    private int nameColor = 0;
    private int blankColor = 0;
    private Context context;

    public ArrayList<FileItem> items = null;
    /**
     * Cells whose index is below this value get extra top padding. With the default of 0, no cell
     * is padded.
     */
    public int firstPaddedIndex;

    public TemplateAdapter(Context context, int viewType) {
        inflater = LayoutInflater.from(context);
        templateManager = TemplateManager.getInstance(context);
        this.viewType = viewType;
        items = new ArrayList<FileItem>();
        this.context = context;
        nameColor = context.getResources().getColor(ResourceIds.Color2.fm_template_file_name);
        blankColor = context.getResources().getColor(ResourceIds.Color2.fm_template_file_blank);
    }

    public void add(FileItem item) {
        items.add(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        // An empty list yields null. On a non-empty list, an out-of-range index still throws from
        // ArrayList.get.
        if ( items.size() == 0 )
            return null;
        return items.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The id is the position itself, so ids change whenever items are inserted or removed
        // ahead of a position.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent/*parent view*/) {

        ViewHolder holder = null;
        // Views are inflated and their holder lookups run only for new cells. Recycled cells reuse
        // the holder, and the sizing set at inflation stays valid because viewType never changes
        // after construction.
        if ( convertView == null ) {
            convertView = inflater.inflate(ResourceIds.Layout2.fm_template_item, null);
            holder = new ViewHolder();

            holder.layout = (FrameLayout)convertView.findViewById(ResourceIds.Id.fm_template_layout);
            holder.thumbnail = (ImageView)convertView.findViewById(ResourceIds.Id.fm_template_thumbnail);
            holder.blank = (TextView)convertView.findViewById(ResourceIds.Id.fm_template_blank);
            holder.name = (TextView)convertView.findViewById(ResourceIds.Id.fm_template_name);

            // slide layouts use wider cells
            if( viewType == 2 || viewType == 5 ) {
                ViewGroup.LayoutParams layoutParams = holder.layout.getLayoutParams();
                layoutParams.width  = context.getResources().getDimensionPixelSize( ResourceIds.Dimen.template_columnWidth_slide );
                layoutParams.height = context.getResources().getDimensionPixelSize( ResourceIds.Dimen.template_columnWidth_slide_height);
                holder.layout.setLayoutParams(layoutParams);

                layoutParams = holder.name.getLayoutParams();
                layoutParams.width = context.getResources().getDimensionPixelSize( ResourceIds.Dimen.template_columnWidth_slide );
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                holder.name.setLayoutParams(layoutParams);
                holder.name.setSingleLine(true);
            }

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();


        FileItem item = items.get(index);
        // This keyed tag sits beside the holder's untagged tag, so the item can be read back by
        // key without disturbing holder lookup.
        convertView.setTag( /*tag name*/ResourceIds.Dimen2.tag_file_item, /*tag*/item );

        // Colors are reapplied on every bind because a recycled view may carry state from an
        // earlier item.
        holder.blank.setTextColor(blankColor);
        holder.name.setTextColor(nameColor);

        // The thumbnail resource is found by the joined path. For example, folder "t" and file
        // "Letter.docx" give "t/Letter.docx".
        holder.thumbnail.setImageResource(TemplateManager.getTemplateId(item.folder+"/"+item.fileName));
        // A file name ending in "Blank" is drawn as a blank cell: the name is emptied and the
        // blank label is shown instead.
        if(!item.fileName.endsWith("Blank")) {
            String strFileName = item.fileName;
            // The displayed name is the base name. If that comes back null or empty, the full file
            // name is used instead.
            String fileName = FileUtils.getBaseName(strFileName);

            if (fileName != null && fileName.length() != 0) {
            	// On this device type, only exact, case-sensitive full file names, extension
            	// included, are swapped for localized titles. For example, "Budget Planner.xlsx"
            	// and "Budget planner 1.xlsx" are distinct cases. Unlisted files keep their base
            	// name.
            	if (PortingUtil.deviceType == PortingUtil.DeviceType.CHINA) {
	        		switch (strFileName) {
	        			case "Budget Planner.xlsx"  : fileName = "收支清单";			break;
	        			case "Budget Planner 2.xlsx" : fileName = "收支清单2";		break;
	        			case "Budget planner 1.xlsx" : fileName = "家庭收支清单";		break;
	        			case "Break-even point.xlsx": fileName = "收支平衡点";			break;
	        			case "Baby care record.xlsx": fileName = "宝宝健康记录表";		break;
	        			case "Chart.xlsx"		    : fileName = "竞品对比";			break;
	        			case "Letter.docx"		    : fileName = "商务邮件";			break;
	        			case "Interior.pptx"		: fileName = "室内设计图";			break;
	        			case "Recipe.pptx"		    : fileName = "食谱";				break;
	        			case "Recipe.docx"		    : fileName = "食谱";				break;
	        			case "Resume.docx"		    : fileName = "简历";				break;
	        			case "Report.docx"		    : fileName = "报告";				break;
	        			case "Report.xlsx"			: fileName = "报告";				break;
	        			case "Minutes.docx"		    : fileName = "会议记录";			break;
	        			case "News letter.docx"	    : fileName = "公司介绍";			break;
	        			case "Invitation 1.docx"    : fileName = "邀请函1";				break;
	        			case "Invitation 2.docx"    : fileName = "生日贺卡";			break;
	        			case "Invitation 3.docx"    : fileName = "婚礼邀请函";			break;
	        			case "Official document.docx" : fileName = "商务往来邮件";		break;
	        			case "Meeting announcement.xlsx" : fileName = "会议公告";		break;
	        			case "Loan Calculator.xlsx" : fileName = "分期偿还贷款计算器";	break;
	        			case "Health.xlsx" : fileName = "健身训练计划";	break;
	        			case "Trip Itinerary.xlsx" : fileName = "旅行行程";	break;
	        			case "Album 1.pptx" : fileName = "相册1";	break;
	        			case "Album 2.pptx" : fileName = "相册2";	break;
	        			case "Business Plan.pptx" : fileName = "商业计划书";	break;
	        			case "Chart style.pptx" : fileName = "分析报告";	break;
	        			case "Proposal.pptx" : fileName = "方案介绍书";	break;
	        			case "Marketing.pptx" : fileName = "品牌市场规划";	break;
	        			case "Research paper.pptx" : fileName = "科研报告";	break;
	        			case "Travel Guide.pptx" : fileName = "旅游指南";	break;
	        			case "Wood.pptx" : fileName = "木质感";	break;
	        		}
            	}
            } else {
                fileName = strFileName;
            }
            holder.name.setText(fileName);
            // The blank label is hidden explicitly because a recycled cell may have shown it for a
            // blank item.
            holder.blank.setVisibility(View.GONE);
        }
        else {
            holder.name.setText("");
            holder.blank.setText(ResourceIds.StringIds.fm_msg_blank);
            holder.blank.setVisibility(View.VISIBLE);
        }

        // Both views are forced visible so that state left on a recycled cell cannot hide them.
        holder.thumbnail.setVisibility(View.VISIBLE);
        holder.name.setVisibility(View.VISIBLE);

        // With firstPaddedIndex set to 3, indices 0, 1 and 2 get 14dp of top padding and all
        // others get none. The else branch resets the padding, since a recycled cell may still
        // carry it.
        if ( index < firstPaddedIndex ) {
            convertView.setPadding(0, DisplayUtils.dpToPx(context, 14.0f), 0, 0);
        } else {
            convertView.setPadding(0, 0, 0, 0);
        }

        return convertView;
    }
}
