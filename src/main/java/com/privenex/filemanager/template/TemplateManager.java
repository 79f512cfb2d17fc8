/*
 * Maps template asset paths under docx, xlsx and pptx to drawable resource ids, and caches the
 * file names found in each eng asset folder. getInstance builds the single instance once. Its
 * constructor fills the static map and file lists. The static lookups hasTemplate, getTemplateId
 * and getEngFileList only read that shared state, so they depend on getInstance having run first.
 */
package com.privenex.filemanager.template;

import android.content.Context;
import android.content.res.AssetManager;

import com.privenex.base.DebugGuards;
import com.privenex.polarisoffice6.ResourceIds;

import java.io.IOException;
import java.util.HashMap;

public class TemplateManager
{
    /**
     * Written once under the class lock; volatile makes the fully built instance visible to
     * threads that read it outside the lock.
     */
    private static volatile TemplateManager instance = null;
    /**
     * Keys are asset paths such as "docx/eng/Letter.docx" or "xlsx/Blank"; the map is static, yet
     * only the constructor fills it.
     */
    private static HashMap<String, Integer> templateIds;
    /**
     * Names returned by AssetManager.list for each eng folder; null until construction lists them.
     */
    private static String[] docxEngFiles;
    private static String[] xlsxEngFiles;
    private static String[] pptxEngFiles;

    /**
     * The docx and xlsx Blank keys both map to this id, while pptx Blank has its own.
     */
    public static final int templateBlank = ResourceIds.Drawable2.fm_template_blank;
    public static final int pptxBlank = ResourceIds.Drawable2.fm_template_pptx_blank;
    // docx
    public static final int docxLetter = ResourceIds.Drawable2.fm_template_docx_01;
    public static final int docxMinutes = ResourceIds.Drawable2.fm_template_docx_02;
    public static final int docxRecipe = ResourceIds.Drawable2.fm_template_docx_03;
    public static final int docxReport = ResourceIds.Drawable2.fm_template_docx_04;
    public static final int docxOfficialDocument = ResourceIds.Drawable2.fm_template_docx_05;
    public static final int docxNewsLetter = ResourceIds.Drawable2.fm_template_docx_06;
    public static final int docxResume = ResourceIds.Drawable2.fm_template_docx_07;
    // xlsx
    public static final int xlsxBreakEvenPoint = ResourceIds.Drawable2.fm_template_xlsx_01;
    public static final int xlsxBudgetPlanner = ResourceIds.Drawable2.fm_template_xlsx_02;
    public static final int xlsxChart = ResourceIds.Drawable2.fm_template_xlsx_03;
    public static final int xlsxLoanCalculator = ResourceIds.Drawable2.fm_template_xlsx_04;
    public static final int xlsxMeetingAnnouncement = ResourceIds.Drawable2.fm_template_xlsx_05;
    public static final int xlsxReport = ResourceIds.Drawable2.fm_template_xlsx_06;
    public static final int xlsxTripItinerary = ResourceIds.Drawable2.fm_template_xlsx_07;
    // ppt
    public static final int pptxInterior = ResourceIds.Drawable2.fm_template_pptx_01;
    public static final int pptxRecipe = ResourceIds.Drawable2.fm_template_pptx_02;
    public static final int pptxBusinessPlan = ResourceIds.Drawable2.fm_template_pptx_03;
    public static final int pptxChartStyle = ResourceIds.Drawable2.fm_template_pptx_04;
    public static final int pptxResearchPaper = ResourceIds.Drawable2.fm_template_pptx_05;
    public static final int pptxProposal = ResourceIds.Drawable2.fm_template_pptx_06;
    public static final int pptxMarketing = ResourceIds.Drawable2.fm_template_pptx_07;

    /**
     * Returns the shared instance, creating it on first use.
     * @param context
     * @return
     */
    public static TemplateManager getInstance(Context context) {

        // This fast path skips locking once the instance exists, and the context passed on later
        // calls is ignored.
        if (instance == null) {

            synchronized (TemplateManager.class) {



                // Checked again under the lock so that two threads that both saw null do not build
                // two instances.
                if (instance == null) {

                    instance = new TemplateManager(context);

                }

            }

        }

        return instance;

    }

    private TemplateManager(Context context) {

        // Only getInstance calls this constructor, so the map is built once.
        templateIds = new HashMap<String, Integer>();
        // docx setting
        templateIds.put("docx/Blank", templateBlank);
        templateIds.put("docx/eng/Letter.docx", docxLetter);
        templateIds.put("docx/eng/Minutes.docx", docxMinutes);
        templateIds.put("docx/eng/Recipe.docx", docxRecipe);
        templateIds.put("docx/eng/Report.docx", docxReport);
        templateIds.put("docx/eng/Official document.docx", docxOfficialDocument);
        templateIds.put("docx/eng/News letter.docx", docxNewsLetter);
        templateIds.put("docx/eng/Resume.docx", docxResume);
        // xlsx setting
        templateIds.put("xlsx/Blank", templateBlank);
        templateIds.put("xlsx/eng/Budget Planner.xlsx", xlsxBudgetPlanner);
        templateIds.put("xlsx/eng/Break-even point.xlsx", xlsxBreakEvenPoint);
        templateIds.put("xlsx/eng/Chart.xlsx", xlsxChart);
        templateIds.put("xlsx/eng/Loan Calculator.xlsx", xlsxLoanCalculator);
        templateIds.put("xlsx/eng/Meeting announcement.xlsx", xlsxMeetingAnnouncement);
        templateIds.put("xlsx/eng/Report.xlsx", xlsxReport);
        templateIds.put("xlsx/eng/Trip Itinerary.xlsx", xlsxTripItinerary);
        // ppt setting
        templateIds.put("pptx/Blank", pptxBlank);
        templateIds.put("pptx/eng/Interior.pptx", pptxInterior);
        templateIds.put("pptx/eng/Recipe.pptx", pptxRecipe);
        templateIds.put("pptx/eng/Business Plan.pptx", pptxBusinessPlan);
        templateIds.put("pptx/eng/Chart style.pptx", pptxChartStyle);
        templateIds.put("pptx/eng/Research paper.pptx", pptxResearchPaper);
        templateIds.put("pptx/eng/Proposal.pptx", pptxProposal);
        templateIds.put("pptx/eng/Marketing.pptx", pptxMarketing);
        // list returns bare names such as "Letter.docx", so matching a name against templateIds
        // means prefixing its folder, giving "docx/eng/Letter.docx".
        AssetManager mgr = context.getResources().getAssets();
        try {
            docxEngFiles = mgr.list("docx/eng");
            xlsxEngFiles = mgr.list("xlsx/eng");
            pptxEngFiles = mgr.list("pptx/eng");
        } catch (IOException e) {
            // If a list call throws, the arrays after it are left unassigned and stay null.
            e.getStackTrace();
            DebugGuards.guardStart();
        }
    }

    public static boolean hasTemplate(String fileName) {
        // True for every mapped key, Blank entries included; names are matched exactly and
        // case-sensitively.
        return (templateIds.get(fileName) != null);
    }

    public static int getTemplateId(String fileName) {
        // Unboxes the Integer, so a name without a mapping throws NullPointerException; check
        // hasTemplate first.
        return templateIds.get(fileName);
    }

    /**
     * Returns the asset file list for the given location, or null for an unknown location.
     */
    public static String[] getEngFileList(String location) {
        // Only these three exact strings match; "docx/eng/" with a trailing slash gets null, and a
        // null location throws.
        if(location.equals("docx/eng"))
            return docxEngFiles;
        else if(location.equals("xlsx/eng"))
            return xlsxEngFiles;
        else if(location.equals("pptx/eng"))
            return pptxEngFiles;

        return null;
    }
}
